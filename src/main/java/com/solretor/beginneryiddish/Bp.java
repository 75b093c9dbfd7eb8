/*
 * Shows one new phrase at a time from the local database, lets the user record it as learnt, and
 * then routes to the recall list (Yn) or the menu (Sv). onCreate reads the single progress row
 * into fields and decides whether to show a phrase. showPhrase loads a word row into fields and
 * displays it. A 500 ms reveal timer then enables the next button, and a 1500 ms delay timer after
 * it enables the add button. The add listener records the word and counts it toward the daily
 * goal. The next listener advances stepIndex and picks the next screen, sometimes sending the user
 * to recall due words first.
 */
package com.solretor.beginneryiddish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Bp extends Activity {

	/**
	 * Opened in onCreate, closed in onPause and onDestroy, and reopened in onResume, so every
	 * query runs between a resume and a pause.
	 */
	MediaDatabase db;//database connector class
	private AdView adv;//Google ads
	/**
	 * revealTimer always runs before delayTimer; cancelTimers stops both before the activity
	 * leaves, so no late tick touches the buttons.
	 */
	CountDownTimer delayTimer;CountDownTimer revealTimer;//countdown timers
	String pad = " ";
	/**
	 * 38 means the shown phrase has not been counted yet; the add listener sets 65 after counting,
	 * and the next listener resets it to 38 for the next phrase.
	 */
	int stage = 38;
	/**
	 * dailyGoal stays 0 unless the progress row has finished == 0, which makes every "learntToday
	 * <= dailyGoal-1" check false.
	 */
	int learntToday = 0;int dailyGoal = 0;
	private String localeTag = "za";
	/**
	 * stepIndex counts phrases shown in this activity and starts at 0 each time it is created; the
	 * next listener uses it to decide when to offer a recall.
	 */
	int unitIndex = 0;int lessonIndex = 0;int stepIndex = 0;
	String dateFormat = "dd MMMM yyyy";
	long nowMillis = 0;String todayLabel = " ";
	long maxRowId = 0;long newRowId = 0;
	int sharePending = 0; //share text is only built while 0
	int startStep = 0;

	/**
	 * Overwritten by readProgress in the cursor's column order; level and finished steer most of
	 * the decisions below.
	 */
	int rowId = 0;int correctCount = 0;long lastSeen = 0;String progressNote = " ";long nextReview = 0;String progressTag = " ";
	int repetitions = 0;int dailyCount = 0;int level = 0;int attempts = 0;int finished = 0;

	int spareCount = 0;long spareTime = 0;String spareNote = " ";int spareFlag = 0;String spareLabel = " ";int spareIndex = 0;String spareTitle = " ";String spareBody = " ";int spareStep = 0;
	
	long wordCheckTime = 0;long wordExpiry = 0;int wordSeen = 0;int wordMisses = 0;String wordHint = " ";
	long wordCreated = 0;int wordId = 0;long wordUpdated = 0;
	/**
	 * Filled by readWordRow from the word cursor; phrase and translation are what is displayed and
	 * shared.
	 */
	String phrase = " ";String translation = " ";String phraseNote = " ";String phraseSource = " "; String phraseTag = " ";
	int phraseLevel = 0;int phraseCount = 0;int phraseRank = 0;long phraseStamp = 0;long phraseSeen = 0;int phraseScore = 0;int phraseStreak = 0;
	long phraseDue = 0;
	int phraseLength = 0;int translationLength = 0;int displayCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_bp);
		//create and open database
		openDatabase();
		//add back button to action bar
		getActionBar().setDisplayHomeAsUpEnabled(true); 
		loadBanner();
		
		// new Date object
		Calendar getCal = Calendar.getInstance();
		// new SimpleDateFormat object
		SimpleDateFormat newFormatter = new SimpleDateFormat(dateFormat);
		// convert Date to String
		todayLabel = newFormatter.format(getCal.getTime());
		// Taken once here and used as the due-date cutoff for every countDue call in this
		// activity.
		nowMillis = getCal.getTimeInMillis();

		// Must run before the finished and level checks below, because those fields hold defaults
		// until this reads the row.
		loadProgress();
		
		if (finished == 0) {
			dailyGoal = 12; // daily goal for new words
		
		} 
		// Continues the count already stored for today, so the goal spans several visits.
		learntToday = dailyCount; 
		
		markCompleted();
		
	    // Read from Intent
	    Bundle maBundle = getIntent().getExtras();	
	    // Precondition: the launching intent carries "bk_gx" with at least two ints, otherwise
	    // this throws.
	    int[] lessonCheck = maBundle.getIntArray("bk_gx");
	
	    unitIndex = lessonCheck[0];
	    lessonIndex = lessonCheck[1];
	    int wordsLeft = (int) db.countUnscheduledUpTo(level);
	    
	    // Same as learntToday < dailyGoal; with a goal of 12, a count of 11 still shows a phrase
	    // and 12 goes to the recall check.
	    if (learntToday <= dailyGoal-1 ) {
	    	//go to word adding view
			if (finished != 0) {
				return;
			}
			// A word count from 2 to 876 shows a phrase at once.
			if (wordsLeft >= 2 && wordsLeft <= 876) {
				showPhrase();
				return;
			}
			// A count of 0 or 1 with finished == 0 falls through to the menu, as the next button
			// does with one word left; a count over 876 returns without a phrase.
			if (!(finished == 0 & wordsLeft <= 1)) {
				return;
			}
		} else if (db.countDue(nowMillis) >= 1) {
			//learnt enough today already
			openResult(); //open recall list
			return;
		}
		openMenu();// open the menu sessions
	}
	
	//Load Progress for a unit
	private void readProgress(Cursor cursor) {
		// Every row is read into the same fields, so the last row's values win; an empty cursor
		// leaves the defaults.
		if (cursor.moveToFirst()) {
			do {
	
				rowId = cursor.getInt(0);
				lastSeen = cursor.getLong(1);
				nextReview = cursor.getLong(2);
				repetitions = cursor.getInt(3);
				level = cursor.getInt(4);
				correctCount = cursor.getInt(5);
				progressNote = cursor.getString(6);
				progressTag = cursor.getString(7);
				dailyCount = cursor.getInt(8);
				attempts = cursor.getInt(9);
				finished = cursor.getInt(10);

			} 
			while (cursor.moveToNext());
		}
		// Closed on every path, including an empty result.
		cursor.close();
	}
	
	public static boolean chanceThreeQuarters() {
		return Math.random() < 0.75;
	}
	
	/**
	 * Column positions must match the query behind queryRandom; the last row read becomes the current
	 * phrase.
	 */
	private void readWordRow(Cursor cursor) {
		if (cursor.moveToFirst()) {
			do {
	
				wordId = cursor.getInt(0);
				phrase = cursor.getString(1);
				translation = cursor.getString(2);
				phraseNote = cursor.getString(3);
				phraseRank = cursor.getInt(4);
				phraseSeen = cursor.getLong(5);
				wordUpdated = cursor.getLong(6);
				phraseLevel = cursor.getInt(7);
				phraseCount = cursor.getInt(8);
				phraseSource = cursor.getString(9);
				phraseStamp = cursor.getLong(10);
				phraseScore = cursor.getInt(11);
				phraseStreak = cursor.getInt(12);
				phraseTag = cursor.getString(13);
				phraseDue = cursor.getLong(14);
				phraseLength = cursor.getInt(15);
				translationLength = cursor.getInt(16);
	
			} 
			while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	public static boolean chanceHalf() {
		return Math.random() < 0.5;
	}
	
	private void openDatabase() {
		//create database
		db = new MediaDatabase(this);
		// open database
		db.open();
	}
	
	private void loadBanner() {
		// Builds a default request and loads it into the bp_adv banner of the layout.
		adv = (AdView) findViewById(R.id.bp_adv);
		AdRequest adRequest = new AdRequest.Builder().build();
		// load ads request
		adv.loadAd(adRequest);
	}
	
	private void loadProgress() {
		Cursor cursor = db.getSettings();
		readProgress(cursor);
	}
	
	private void loadWord() {
		// Passes 90 and the current level to queryRandom.
		int queryArgs[] = { 90, level,};
		Cursor cursor = db.queryRandom(queryArgs);
		readWordRow(cursor);
	}
	
	/**
	 * Installed again each time the reveal timer ends. A click resets the add button and stage,
	 * calls setThisOtr with 35 and the shown wordId, recounts the words, and then picks the next
	 * screen.
	 */
	private void setupNextButton() {
		ImageButton nextButton = (ImageButton) findViewById(R.id.lwl_but);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View view) {
				ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);
				addButton.setImageResource(R.drawable.ic_purp);
				
				stage = 38;
				
				// Read before the branches so every recall check below uses the same count, with
				// the cutoff from onCreate.
				long pendingCount = db.countDue(nowMillis);

				long otrArgs[] = {35, wordId };	
				
				db.setThisOtr(otrArgs);	

				int count = (int) db.countUnscheduledUpTo(level);	
				
				
				// Steps 0–2, 4–6, 8–12, 14–20, 22–34, 36–50, 52–76, 78–94 and 96–99 just advance.
				// Steps 3, 7, 13 and 21 offer a recall half the time, and 35, 51, 77 and 95 three
				// times in four. Step 100 offers it always; beyond 100 nothing happens.
				if (learntToday <= dailyGoal-1 ) {
				//open next word to learn
					
					if (stepIndex <= 2 || (stepIndex >= 4 & stepIndex <= 6)
						|| (stepIndex >= 8 & stepIndex <= 12)
						|| (stepIndex >= 14 & stepIndex <= 20)
						|| (stepIndex >= 22 & stepIndex <= 34)
						|| (stepIndex >= 36 & stepIndex <= 50)
						|| (stepIndex >= 52 & stepIndex <= 76)
						|| (stepIndex >= 78 & stepIndex <= 94)
						|| (stepIndex >= 96 & stepIndex <= 99)) {
						
						// After advancing, 2–876 words show the next phrase, exactly 1 falls
						// through to openMenu, and any other count stays here.
						stepIndex = stepIndex + 1;
						
						if (finished == 0) {
							if (count >= 2 && count <= 876) {
								showPhrase();
								return;
							} 
							else if (finished == 0 & count == 1) {
								// go on to the menu
							} else {
								return;
							}
						} else {
							return;
						}

					} else if (stepIndex == 35 
							|| stepIndex == 51 
							|| stepIndex == 77 
							|| stepIndex == 95) {
						
						// on these steps due words may be recalled first
						if (chanceThreeQuarters()) {
							
							
				    		// Example: at step 35 with Math.random() returning 0.6 and three due
				    		// words, the recall list opens and this activity finishes.
				    		if (pendingCount >= 1) {
				    			openResult(); //open recall list
				    			return;
				    		} 
							
							// With no due words the checkpoint behaves like an ordinary step.
							stepIndex = stepIndex + 1;
							if (finished == 0) {
								if (count >= 2 && count <= 876) {
									showPhrase();
									return;
								} 
								else if (finished == 0 & count == 1) {
									// go on to the menu
								} else {
									return;
								}
							} else {
								return;
							}
						} else {
							
							// The chance failed, so the step advances without a recall check.
							stepIndex = stepIndex + 1;
							if (finished == 0) {
								if (count >= 2 && count <= 876) {
									showPhrase();
									return;
								} 
								else if (finished == 0 & count == 1) {
									// go on to the menu
								} else {
									return;
								}
							} else {
								return;
							}

						}
						
							
					} else if (stepIndex == 3 
						    || stepIndex == 7 
						    || stepIndex == 13 
						    || stepIndex == 21 ) {
						// on these steps due words may be recalled first
						if (chanceHalf()) {
							
				    		// Same recall rule as the 75% checkpoints, reached here half the time.
				    		if (pendingCount >= 1) {
				    			openResult(); //open recall list
				    			return;
				    		} 
							
							stepIndex = stepIndex + 1;
							if (finished == 0) {
								if (count >= 2 && count <= 876) {
									showPhrase();
									return;
								} 
								else if (finished == 0 & count == 1) {
									// go on to the menu
								} else {
									return;
								}
							} else {
								return;
							}
						} else {

							stepIndex = stepIndex + 1;
							if (finished == 0) {
								if (count >= 2 && count <= 876) {
									showPhrase();
									return;
								} 
								else if (finished == 0 & count == 1) {
									// go on to the menu
								} else {
									return;
								}
							} else {
								return;
							}

						}
	   
					 } else if (stepIndex == 100) {
						
						// Step 100 never advances: due words open the recall list, otherwise the
						// code falls to openMenu.
						if (pendingCount >= 1) {
			    			openResult(); //open recall list
			    			return;
			    		}
						

					 } else {
						return;
					 }
					

					
				}
				else {
					// The goal is already met, so each click goes to the recall list if anything
					// is due, else to the menu.
					if (pendingCount >= 1) {
		    			openResult(); //open recall list
		    			return;
		    		}
				}
	
				openMenu();
				
			}
	    
	   	});
	
	}
	
	/**
	 * Show the layer to add a new word.
	 */
	public void showPhrase() {
		
		displayCount = displayCount + 1;
		
	    ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));
		/* 
			learntToday == 0 means no word has been learnt today
			
		*/
		sharePending = 0;
		// The title shows the count from before this phrase is added, e.g. "3 words learnt today."
		// while the fourth phrase is shown.
		String right;
		if (learntToday == 0) {
			right = "  New Phrase! ";
			actionBar.setTitle(right);
		} 
		else if (learntToday != 0) {
			right = learntToday + " words learnt today. ";
			actionBar.setTitle(right);
		}
		
		// Must run before the text views are filled, since it sets phrase, translation and the two
		// length fields.
		loadWord();
		
		TextView informationTextT = (TextView) findViewById(R.id.mld_t);
		TextView informationTextC = (TextView) findViewById(R.id.mld_c);
		
		informationTextT.setTextColor(getResources().getColor(R.color.grsv));
		informationTextC.setTextColor(getResources().getColor(R.color.silv));
		
		// Long phrases (6 or more, per column 15) get half the text size so they fit.
		if( phraseLength >= 6 ) {
			informationTextT.setTextSize (26);
		} else {
			informationTextT.setTextSize (52);
		}

		if( translationLength >= 30 ) {
		      informationTextC.setTextSize (22);
		} else {
		      informationTextC.setTextSize (26);
		}
		informationTextT.setText(phrase);
		informationTextC.setText(translation); 
		
		//Start hide timer to set add button
		startRevealTimer();
	}
	
	/**
	 * During the 500 ms both buttons stay disabled. The next icon is an arrow while at least two
	 * words remain before the goal and a list icon when only one remains. For example, with a goal
	 * of 12, 10 learnt shows the arrow and 11 shows the list.
	 */
	public void startRevealTimer() {
		final ImageButton nextButton = (ImageButton) findViewById(R.id.lwl_but);
		final ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);
		
		revealTimer = new CountDownTimer(500, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
				
				if (learntToday <= dailyGoal-2 ) {
					nextButton.setImageResource(R.drawable.ic_arrow_forward_white_48dp);
					
				}
				else if (learntToday == dailyGoal-1){
					nextButton.setImageResource(R.drawable.ic_list_white_48dp);

				}
				
				// disable bottom button
				nextButton.setEnabled(false);
				// disable add button so that user can not add it unless they swap back/forth
				addButton.setImageResource(R.drawable.ic_purp);
				
				
				addButton.setEnabled(false);	

			}

			@Override
			public void onFinish() {				
				// Only now is a click allowed, and the listener is reinstalled with the new
				// phrase's state.
				nextButton.setEnabled(true);				
					
				setupNextButton();
				 
				startDelayTimer();
			}
		}.start();
	}
	
	public void startDelayTimer() {
		final ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);
		// Keeps the add button disabled for 1.5 s more, so it is usable about 2 s after the phrase
		// appears.
		delayTimer = new CountDownTimer(1500, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
				addButton.setImageResource(R.drawable.ic_purp);
				// disable add button so that user can not add it unless they swap back/forth
				addButton.setEnabled(false);

			}

			@Override
			public void onFinish() {
				addButton.setImageResource(R.drawable.ic_add_white_48dp);
				addButton.setEnabled(true);
				//perform the add sequence set add button
				setupAddButton();
			}
		}.start();		
	}
	
	/**
	 * Each click inserts a learnt-word row. Only the first click per phrase raises the daily
	 * count, then the level check runs and both texts turn black as confirmation.
	 */
	public void setupAddButton() {
		ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);
		
				addButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);

						TextView informationTextT = (TextView) findViewById(R.id.mld_t);
						TextView informationTextC = (TextView) findViewById(R.id.mld_c);
						
						// get current system time
				    	long clickMillis = Calendar.getInstance().getTimeInMillis();
				    	
				    	maxRowId = db.getMaxUio();
						// The new row id is one past the current maximum, so it assumes no other
						// writer inserts between these two calls.
						newRowId = maxRowId + 1;
				    
				    	// Holds the word id, the click time, one minute later, eight days later,
				    	// the new row id and 1. Eight days is 60000*60*24*8 = 691,200,000 ms,
				    	// which fits in an int before the long add.
				    	long wordValues[] = { wordId, clickMillis, clickMillis + 60000, clickMillis  +  (60000 * 60 * 24 * 8), newRowId, 1 };	
						db.addLearntWord(wordValues);
						
						// check the stage to make sure do not go ahead
						if (stage == 38) {
							//get words learnt today
							learntToday = learntToday + 1;	
							db.setLearntToday(learntToday);
							stage = 65; //process begun
							
						}
						
						checkLevelUp();

						addButton.setImageResource(R.drawable.ic_check_black_48dp);

						informationTextT.setTextColor(getResources().getColor(R.color.black));
						informationTextC.setTextColor(getResources().getColor(R.color.black));


					}

				});

	}
	
	//Check Level up
	public void checkLevelUp() {
		// Thresholds by level: 110, 250, 400, 520, 670 and 875. Since the level field is not
		// changed here, at most one block matches per call.
		int intValue;
		
		if (level == 1) {
			intValue = (int) db.countUpToLevel1();
			if (intValue >= 110) {
				db.setLevel(2);
			}	    	
		} 		
		if (level == 2) {
			intValue = (int) db.countUpToLevel2();
			if (intValue >= 250) {
				db.setLevel(3);
			}	    	
		} 
		if (level == 3) {
			intValue = (int) db.countUpToLevel3();
			if (intValue >= 400) {
				db.setLevel(4);
			}	    	
		} 
		if (level == 4) {
			intValue = (int) db.countUpToLevel4();
			if (intValue >= 520) {
				db.setLevel(5);
			}	    	
		}
		if (level == 5) {
			intValue = (int) db.countUpToLevel5();
			if (intValue >= 670) {
				db.setLevel(6);
			}	    	
		} 
		if (level == 6) {
			intValue = (int) db.countUpToLevel6();
			if (intValue >= 875) {
				db.setLevel(7);
			}	    	
		} 
	}
	
	public void markCompleted() {
		// Runs only for a row with finished == 0 at level 7.
		if (finished == 0 & level == 7) {
			db.countUnscheduledUpTo(level);
		}
	}
	
	//Open main menu
	public void openMenu() {
		// to close timers  listeners
		cancelTimers();
		
		Intent mlv = new Intent(this, Sv.class);
	    // Clearing the task makes the menu the only activity, so back cannot return here.
	    mlv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(mlv);
		// and close current activity 
		finish();
	}
	
	/**
	 * The null checks cover leaving before showPhrase, when no timer has been created yet.
	 */
	public void cancelTimers() {
		// cancel run
		 if (delayTimer != null) {
			delayTimer.cancel();
		}
		 if (revealTimer != null) {
			revealTimer.cancel();
		}
	}
	
	//Open recall list
	public void openResult() {
		
		// to close timers  listeners
		 cancelTimers();
		 
		// Create bundle for intent and pack data
		Bundle mySubBundle = new Bundle(); 
		
		// Passed to Yn under the key "yk_gx"; this code does not read the values again.
		int[] submitLesson = {33,0,0};
		
		mySubBundle.putIntArray("yk_gx", submitLesson);
		// sub intent	
		Intent mRes;	
		
		mRes = new Intent(this, Yn.class)
		.putExtras(mySubBundle);
		
		
	    mRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(mRes);
		// and close current activity 
		finish(); 

	}
	
	@Override
	public void onBackPressed() {
		// Back always goes to the menu rather than the previous activity.
		openMenu();
	
	}	
	
	//Create the menu on the action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//adds any number of items 
		//to action bar if available
		getMenuInflater().inflate(R.menu.bp, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.bpm_sh) {

			String tell = "";
			// sharePending is set to 0 by showPhrase and not changed here, so text is built after
			// any phrase has been shown. Otherwise an empty text is sent.
			if (sharePending == 0) {
				Random generator = new Random();
				// Gives 1 to 6: 1 and 2 quote the current phrase, and 3 to 6 (four chances in six)
				// send the fixed app message.
				int type = generator.nextInt(6) + 1;

				if (type == 1) {
					tell = "I just learnt " + phrase + " means " + translation + " on Beginner Yiddish App! ";
				}
				else if (type == 2) {
					tell = "I just learnt on Beginner Yiddish App that " + phrase + " means " + translation;
				}
				else if (type >= 3) {
					tell = "Check out Beginner Yiddish on Google Play Store !";

				} 
			}
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, tell);
			share.setType("text/plain");
			startActivity(share);
			return true;
		} 
		else if (id == R.id.bpm_sv) {
			// swap session
			openMenu();
			return true;
		} 
		else if (id == android.R.id.home) {
			// go back option
		openMenu();
			return true;
		}
		// Other items, such as ones from the parent class, go to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// do any cleaning up
		db.close();	
		if (adv != null) {
			adv.destroy();
		}
		
		cancelTimers();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (adv != null) {
			adv.pause();
		}
		// Closing the database and cancelling the timers here means onResume reopens the database
		// and starts again the timer that had not run out.
		db.close();
		cancelTimers();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		//Runs when users resume activity
		db.open();
		
		if (adv != null) {
			adv.resume();
		}
		// A button that is still off shows which timer the pause cut short.
		if (revealTimer != null && !findViewById(R.id.lwl_but).isEnabled()) {
			startRevealTimer();
		} else if (delayTimer != null && !findViewById(R.id.lwr_but).isEnabled()) {
			startDelayTimer();
		}
	}
}
