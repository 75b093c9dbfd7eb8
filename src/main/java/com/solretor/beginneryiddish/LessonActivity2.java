/*
 * Shows one word and its meaning for study, with a favourite toggle, a list button, a banner ad
 * and a share menu. onCreate reads the settings row, then the int array under bk_gx from the
 * launching intent, whose first entry is the mode and second the word id. refreshUi fills the
 * screen only in mode 15, where it loads that word, sizes the text and wires the buttons. Before
 * that, a learnt count of 1 or less may run checkUnlock. The database is opened in onCreate and
 * onResume and closed in onPause and onDestroy.
 */
package com.solretor.beginneryiddish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class LessonActivity2 extends Activity {
	
	private AdView adView;
	
	String statusText = " ";
	
	int streak = 0;
	
	private String tagPrefix = "za";
	
	int mode = 0;
	int subMode = 0;
	
	String dateFormat = "dd MMMM yyyy";
	
	long todayStart = 0L;
	String todayLabel = " ";
	long maxRowId = 0L;
	long nextRowId = 0L;
	
	/**
	 * Offsets from todayStart: one day (86,400,000 ms) and three days (259,200,000 ms) ahead.
	 */
	long tomorrowStart = 0L;
	long threeDaysStart = 0L;
	
	private String tagSuffix = "za";
	
	int currentIndex = 0;
	
	// Progress row data
	int rowId = 0;
	int level = 0;
	long currentDay = 0L;
	
	String topic = " ";
	
	long firstDay = 0L;
	
	String label = " ";
	
	int count = 0;
	int score = 0;
	int category = 0;
	int rank = 0;
	int done = 0;
	
	// Current word row data
	int wordId = 0;
	long lastSeen = 0L;
	String word = " ";
	int repeatCount = 0;
	String meaning = " ";
	int stars = 0;
	String pronunciation = " ";
	String note = " ";
	int wordNumber = 0;
	long reviewedAt = 0L;
	long studiedAt = 0L;
	/**
	 * Stored favourite code, 0 for not favourite and 7 for favourite; setupFavClick writes the
	 * same two values.
	 */
	int favState = 0;
	int flags = 0;
	String example = " ";
	long lastReview = 0L;
	int phraseLength = 0;
	int meaningLength = 0;
	
	int pendingCount = 0;
	long totalTime = 0L;
	String hintText = " ";
	int tapCount = 0;
	String subtitle = " ";
	int errors = 0;
	String source = " ";
	String footer = " ";
	int sequence = 0;
	long startedAt = 0L;
	long endedAt = 0L;
	int retries = 0;
	int hits = 0;
	String version = " ";
	
	long elapsed = 0L;
	/**
	 * Incremented by every refreshUi call.
	 */
	int clicks = 0;
	/**
	 * Stays 0 until the heart is tapped on this screen. It is 32 after a tap makes the word a
	 * favourite and 46 after a tap clears it.
	 */
	int favToggleState = 0;
	
	MediaDatabase db;
	
	private void readProgressRow(Cursor cursor) {
		// Each row overwrites the fields, so with several rows the last one wins, and an empty
		// cursor leaves them at their defaults.
		if (cursor.moveToFirst()) {
			do {
				rowId = cursor.getInt(0);
				currentDay = cursor.getLong(1);
				firstDay = cursor.getLong(2);
				count = cursor.getInt(3);
				category = cursor.getInt(4);
				level = cursor.getInt(5);
				topic = cursor.getString(6);
				label = cursor.getString(7);
				score = cursor.getInt(8);
				rank = cursor.getInt(9);
				done = cursor.getInt(10);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	private void readWordRow(Cursor cursor) {
		// As with the settings row, the last row wins, and an empty cursor leaves the word fields
		// as they were.
		if (cursor.moveToFirst()) {
			do {
				wordId = cursor.getInt(0);
				word = cursor.getString(1);
				meaning = cursor.getString(2);
				pronunciation = cursor.getString(3);
				wordNumber = cursor.getInt(4);
				studiedAt = cursor.getLong(5);
				lastSeen = cursor.getLong(6);
				repeatCount = cursor.getInt(7);
				stars = cursor.getInt(8);
				note = cursor.getString(9);
				reviewedAt = cursor.getLong(10);
				favState = cursor.getInt(11);
				flags = cursor.getInt(12);
				example = cursor.getString(13);
				lastReview = cursor.getLong(14);
				phraseLength = cursor.getInt(15);
				meaningLength = cursor.getInt(16);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Set even when the cursor was empty, from whatever wordNumber the field already held.
		statusText = Integer.toString(wordNumber);
	}
	
	private void openDatabase() {
		db = new MediaDatabase(this);
		db.open();
	}
	
	private void loadAd() {
		// Load ads into the ads that host them
		adView = (AdView)this.findViewById(R.id.fv_adv);
	
	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    adView.loadAd(adRequest);
	}
	
	private void loadProgress() {
		readProgressRow(db.getSettings());
	}
	
	private void loadWord() {
		readWordRow(db.getMediaById(currentIndex));
	}
	
	private void setupListButton() {
        ImageButton btn = (ImageButton)findViewById(R.id.lwl_but);
        btn.setImageResource(R.drawable.ic_list_white_48dp);
        
        // Counted once when the button is wired, so a click uses this value rather than a fresh
        // count. Five or more due words open the quiz, and fewer go back to the menu.
        final long wordCount = db.countDue(todayStart);

        btn.setOnClickListener(new View.OnClickListener(){
         public void onClick(View v) {
        	 if(wordCount >= 5) openQuiz();
        	 else goToMenu();
         }
        });
	}
	
	public void refreshUi(){
		
		final TextView q = (TextView)findViewById(R.id.mld_t);
		final TextView a = (TextView)findViewById(R.id.mld_c);
		
		clicks += 1;
		
		ActionBar bar = getActionBar();
		// The colour is set on every call, whatever the mode.
		ColorDrawable color = new ColorDrawable(Color.parseColor("#013E60"));
		bar.setBackgroundDrawable(color);	
		
		// Any mode other than 15 leaves the word fields and buttons as the layout has them.
		if (mode == 15) {
		
			currentIndex = subMode;
			loadWord();
			
			updateFavIcon();
			
			// The heart gets a click listener only while done is 0, as updateFavIcon also changes
			// the icon only then.
			if(done == 0) setupFavClick();
			
			setupListButton();
			
			bar.setTitle(" .. take a moment. ");
			
			// Phrases of 6 or more get 26 sp instead of 52, so phraseLength 5 shows at 52 and 6 at
			// 26. Meanings of 30 or more drop from 26 sp to 22.
			if ((phraseLength >= 6)) q.setTextSize(26);
			else q.setTextSize(52);
			
			if ((meaningLength >= 30)) a.setTextSize(22);
			else a.setTextSize(26);
			
			q.setText(word);
			a.setText(meaning);
		
		}
	}
	
	public void updateFavIcon() {
		ImageButton btn = (ImageButton)findViewById(R.id.hrt_bt);
		
		// favState values other than 0 or 7 leave the icon as the layout sets it.
		if(done == 0) {
			
			// Check fav property
			if(favState == 0) btn.setImageResource(R.drawable.ic_favorite_border_white_36dp);
			else if(favState == 7) btn.setImageResource(R.drawable.ic_favorite_white_36dp);
		}
	}
	
	public void checkUnlock() {
		// category holds one value, so at most one threshold applies: category 3 with 410 counted
		// up to level 3 sets level 4. The category field is not reread, so the rest of this screen
		// keeps the old value.
		if(category == 1) {
			if(db.countUpToLevel1() >= 110) {
				// Unlock level 2
				db.setLevel(2);
			}
		}
		if(category == 2) {
			if(db.countUpToLevel2() >= 250) {
				// Unlock level 3
				db.setLevel(3);
			}
		}
		if(category == 3) {
			if(db.countUpToLevel3() >= 400) {
				// Unlock level 4
				db.setLevel(4);
			}
		}
		if(category == 4) {
			if(db.countUpToLevel4() >= 520) {
				// Unlock level 5
				db.setLevel(5);
			}
		}
		if(category == 5) {
			if(db.countUpToLevel5() >= 670) {
				// Unlock level 6
				db.setLevel(6);
			}
		}
		if(category == 6) {
			if(db.countUpToLevel6() >= 875) {
				// Unlock level 7
				db.setLevel(7);
			}
		}
	}
	
	public void goToMenu() {
		Intent i = new Intent(this,
                Sv.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
		finish();
	}
	
	public void setupFavClick() {
		final ImageButton btn = (ImageButton)findViewById(R.id.hrt_bt);
        
		btn.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
			
			// The first tap decides from the stored favState. Later taps switch favToggleState
			// between 32 and 46 without reading the database, each writing the opposite of the
			// last. With favState 7, the first tap writes 0 and sets 46, and the second writes 7
			// and sets 32.
			if(favToggleState == 0) {
				
				if(favState == 0) {
					// Make favorite
					favToggleState = 32;
					// The first entry is the favourite code and the second the word id, so the
					// stored code matches the 7 and 0 that favState is checked against.
					db.setThisFavorite(new long[] {7, wordId});
					// Show full heart
					btn.setImageResource(R.drawable.ic_favorite_white_36dp);
					
				} else if(favState == 7) {
					// Make non-favorite
					favToggleState = 46;
					db.setThisFavorite(new long[] {0, wordId});
					// Show empty heart
					btn.setImageResource(R.drawable.ic_favorite_border_white_36dp);
				}
			} else {
				
				// Toggle
				if(favToggleState == 32) {
					// Make non-favorite
					favToggleState = 46;
					db.setThisFavorite(new long[] {0, wordId});
					// Show empty heart
					btn.setImageResource(R.drawable.ic_favorite_border_white_36dp);
				} else if(favToggleState == 46) {
					// Make favorite
					favToggleState = 32;
					db.setThisFavorite(new long[] {7, wordId});
					// Show full heart
					btn.setImageResource(R.drawable.ic_favorite_white_36dp);
				}
			}
		}			 
        });
	}
	
	public void openQuiz() {
		Intent intent = new Intent(this, 
       		 Yn.class);
         Bundle b = new Bundle();
         // DayProgressActivity sends {77, 999, 0} to Yn under this same key.
         b.putIntArray("yk_gx", new int[] {33, 0, 0});
         intent.putExtras(b);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
         this.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back always goes to the menu screen and finishes this one, rather than returning to
		// whatever launched it.
		goToMenu();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_fv);
		
		openDatabase();
		
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);		
		
        loadAd();

			Calendar cal = Calendar.getInstance();
		    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat); 
		    todayLabel = sdf.format(cal.getTime());
  
		    // This is the current moment, not midnight, so the due counts and the offsets below
		    // are measured from now.
		    todayStart = cal.getTimeInMillis();
		    
		    // Store the biggest uio to compute the next value
		    maxRowId = db.getMaxUio();
		    nextRowId = maxRowId + 1;
		    
		    tomorrowStart = todayStart + (1000L * 24 * 60 * 60);
		    threeDaysStart = todayStart + (3 * 1000L * 24 * 60 * 60);
		    
		    
		    loadProgress();
		    
		    streak = score;
		    
		    // Screen mode and word index passed by the caller
		    int[] screenArgs = getIntent().getExtras().getIntArray("bk_gx");
		    // The launching intent must carry bk_gx with at least two entries. getExtras() returns
		    // null when there are no extras, and a missing or short array makes these lines throw.
		    mode = screenArgs[0];
		    subMode = screenArgs[1];
		    
		    int[] countArgs = new int[] { category, 27 };
		    
			int learntCount = (int)db.countPhrasesUpTo(countArgs);
		    
			// With learntCount ≤ 1 and category 8 nothing is rendered. With learntCount ≤ 1 and
			// category ≤ 7 the unlock check runs before the screen fills.
			if(!(learntCount <= 1 & category == 8)) {
				
				// checkUnlock writes only to the database, so refreshUi below still sees the
				// category read at start.
				if(learntCount <= 1 & category <= 7) checkUnlock();
				
				refreshUi();
			}
		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.fv, menu);
	    // Returning true makes the inflated menu show.
	    return true;
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clear the db controller
		db.close();
				
		if(adView != null) adView.destroy();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        if(id == R.id.fvm_sh) {
        	
        	// rand runs from 1 to 6. Values 1 and 2 (1 chance in 6 each) share the current word
        	// and meaning in one of two sentences, and 3 to 6 (4 in 6) share a general invitation.
        	int rand = new Random().nextInt(6) + 1;
        	
        	String sharedText = "";
        	
        	if(rand == 1) sharedText = "I just learnt " + word + " means " + meaning + " on Beginner Yiddish App! ";
        	else if(rand == 2) sharedText = "I just learnt on Beginner Yiddish App that " + word + " means " + meaning;
        	else if(rand >= 3) sharedText = "Check out Beginner Yiddish on Google Play Store !";
        	
			Intent shareIntent = new Intent();    			
 		    shareIntent.setAction(Intent.ACTION_SEND);
 		    // Sent as plain text through ACTION_SEND, so any app that accepts text/plain can
 		    // receive it.
 		    shareIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
 		    shareIntent.setType("text/plain");
 		    startActivity(shareIntent);
        	
        	return true;
        	
        } else if(id == android.R.id.home) {
        	// The up arrow, enabled in onCreate, leads to the same menu screen as back.
        	goToMenu();
        	return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onPause() {
		super.onPause();
		
		// Tell the adView to pause 
		if(adView != null) {
			  adView.pause();
		}
		// Clear the db controller
		db.close();
	}
	
	@Override
	protected void onResume() {
		// Reopens the database that onPause closed before any listener on this screen can run
		// again.
		super.onResume();
		
		// Open db
		db.open();		
		    
		// Tell the adView to resume
	    if(adView != null) {
		     adView.resume();
	    }
	}
}
