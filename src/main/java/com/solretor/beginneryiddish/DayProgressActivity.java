/*
 * Shows a short daily progress screen and then moves on by itself. onCreate reads the settings row
 * into fields, and setupScreen turns the current time into a database Julian day to number the
 * day. When the stored current day differs from today, setupScreen rolls the schedule over, and in
 * every case it picks nextAction as 11, 22 or 33. Three CountDownTimers drive the screen: one
 * shows the word count after 1 s, one fills the button after 0.5 s, and one calls navigateNext
 * after 1.8 s. Each navigation method cancels all three timers first, so no timer can fire
 * navigateNext again once one of them has started the next screen.
 */
package com.solretor.beginneryiddish;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class DayProgressActivity extends Activity {
	
	/**
	 * All three are created in setupScreen, buttonTimer only on later days, and onResume restarts
	 * exitTimer alone.
	 */
	CountDownTimer exitTimer;
	CountDownTimer buttonTimer;
	CountDownTimer wordCountTimer;
	
	String statusText = " ";
	
	String dateFormat = "dd MMMM yyyy";
	
	/**
	 * Holds the current moment in milliseconds from Calendar.getInstance(), not the start of the
	 * day, and serves as the cut-off for the database counts and reschedules.
	 */
	long todayStart = 0L;
	String todayLabel = " ";
	String summaryText = " ";
	
	/**
	 * setupScreen sets this to 11, 22 or 33 before any timer fires, since its two day branches
	 * cover every case; navigateNext then reads it.
	 */
	int nextAction = 0;
	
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
	
	int spare = 0;
	
	long elapsed = 0L;
	
	String hint = " ";
	
	int mode = 0;
	
	String title = " ";
	
	int progress = 0;
	String heading = " ";
	String caption = " ";
	int stars = 0;
	long lastSeen = 0L;
	long lastCheck = 0L;

	int retries = 0;
	int hits = 0;
	
	String note = " ";
	
	long startTime = 0L;
	long endTime = 0L;
	
	/**
	 * Opened in onCreate and onResume, and closed in onPause and onDestroy.
	 */
	MediaDatabase database;
	
	/**
	 * Column 4, the level, lands in category here, as in LessonActivity2 and Fu.
	 */
	private void readProgressRow(Cursor cursor) {
		// Each row overwrites the fields, so with several rows the last one wins; an empty cursor
		// leaves every field at its default, so firstDay stays 0 and setupScreen takes the
		// first-day path.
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
	
	private void openDatabase() {
		database = new MediaDatabase(this);
		database.open();
	}
	
	private void setupScreen() {
		
		Calendar cal = Calendar.getInstance();
	    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat); 
	    todayLabel = sdf.format(cal.getTime());
	    todayStart = cal.getTimeInMillis();
	    
	    // Count days from zero
	    long todaySeconds = todayStart / 1000L;
	    // The Julian day is truncated to a whole day number, and daysSinceFirst counts from the
	    // stored first day: today 2460010 and firstDay 2460000 give "Day 10".
	    double julianDay = database.getJulianDay(todaySeconds);
	    long today = (int) julianDay;
	    
	    long daysSinceFirst = today - firstDay;
	    
	    String dayLabel = "Day " + Long.toString(daysSinceFirst);
	    
	    // The mark is written only when at least one pending entry exists up to now.
	    if(database.countPendingPh(todayStart) >= 1) {
	    	database.markPendingUpTo(todayStart);
	    }
	    
	    // Counted once here; the timer below only shows this fixed number after 1 s.
	    final String num = Long.toString(database.countUpToLevel7());
	    
	    final Button ok = (Button)findViewById(R.id.mod_t);
	    final TextView c = (TextView)findViewById(R.id.mod_c);
	    
	    wordCountTimer = new CountDownTimer(1000, 100) {

	    	public void onTick(long millisUntilFinished) {}

	    	public void onFinish() {
	    		    c.setText(num + " words learnt.");
	    			}

	    		}.start();
	    
	    // First day shows Day 0, later days a promotion or the day count
	    if(firstDay == 0) {
	    	ok.setText("Day 0");
			// The currentDay field keeps the value read from the row, so the day check below still
			// compares against the previously stored day.
			database.setFirstDay(today);
			database.setCurrentDay(today);
	    } else {
	   buttonTimer = new CountDownTimer(500, 100) {

		public void onTick(long millisUntilFinished) {}

		public void onFinish() {

			// Choose promotion
			final int rand = new Random().nextInt(20) + 1;
			
			// rand runs from 1 to 20. A 1 (1 chance in 20) shows an outside store link, 2 to 10 (9
			// in 20) show the app name, and 11 to 20 (10 in 20) show the day label. The last two
			// let a tap call navigateNext early.
			if (rand == 1) {
				ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				ok.setText("StartFromZero Yiddish app");
				ok.setOnClickListener(new View.OnClickListener() {
	    	        public void onClick(View v)
	    	        {
    	           // Opening the link pauses this screen, which cancels the timers; on return
    	           // onResume restarts the exit timer.
    	           Intent i = new Intent(Intent.ACTION_VIEW);
    	           i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solretor.startfromzero_yiddish"));
    	           startActivity(i);
	    	        }
	    	     });
			} else if (rand >= 2 & rand <= 10) {
				ok.setText("Beginner Yiddish");
				setupButton();
			} else if (rand >= 11) {
	    	   ok.setText(dayLabel);
	    	   setupButton();
			}
	    }

	}.start(); 
	    }

	    // Check if the day has changed
	    if(currentDay == today) {
	    	// Today zone. What action needed?
	    	if(score >= 12) {
				// Check if we have pending words
				if(database.countDue(todayStart) >= 1) nextAction = 22;
				else nextAction = 33;
			} else nextAction = 11;
	    } else if(currentDay != today) {
			// On the same day, the branch above sets 22 or 33 once score reaches 12 (22 only if
			// something is due by now) and 11 below that. On a changed day, this branch stores the
			// new day, resets the learnt count and flags, and reschedules stages 2 to 8 against
			// now. It then sets 11 whatever the score.
			database.setCurrentDay(today);
			database.setLearntToday(0);
			
			database.resetFlags(new long[] {todayStart});
			
		    database.rescheduleStage2(new long[] {todayStart});
		    database.rescheduleStage3(new long[] {todayStart});
		    database.rescheduleStage4(new long[] {todayStart});
		    database.rescheduleStage5(new long[] {todayStart});
		    database.rescheduleStage6(new long[] {todayStart});
		    database.rescheduleStage7(new long[] {todayStart});
		    
		    database.rescheduleStage8(new long[] {todayStart});
		    
			database.setThisVcu(new String[] { "a", "all" });
			
			database.setThisOtr(new long[] {0L, 79L});
			nextAction = 11;
	    }
	    
	    // Unless a tap or back press leaves first, the screen moves on after 1.8 s; onResume
	    // restarts the count from the full 1.8 s.
	    exitTimer = new CountDownTimer(1800, 100) {

	    	public void onTick(long millisUntilFinished) {}

	    	public void onFinish() {
	    		    navigateNext();
	    			}

	    		}.start();
	}

	private void setupButton() {
	// Replaces any listener on the shared button, so a tap skips the wait and follows nextAction
	// at once.
	final Button ok = (Button)findViewById(R.id.mod_t);
		ok.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	navigateNext();
	        }
	     });
	}
	
	private void navigateNext() {
	    // 11 always opens the next screen, and 33 goes home. 22 opens the review screen with a
	    // chance of 1 in 3 and the next screen otherwise.
	    switch (nextAction) {
	    case 11:
	    	openNextScreen();
	        break;
	    case 22:
	    	int rand_play = new Random().nextInt(3) + 1;
	    	if(rand_play == 1) openReviewScreen();
	    	else if (rand_play > 1) openNextScreen();
	        break;
	    case 33:
	    	 // Back to Home
	    	 openHome();
	         break;
	    }
	}
	
	// Load today's data
	private void loadProgress() {
			readProgressRow(database.getSettings());
	}
	
	/**
	 * Each timer may still be null. buttonTimer is created only when firstDay is not 0.
	 */
	public void cancelTimers() {
		// cancel the exit timer then
		if (exitTimer != null) 
		{
			exitTimer.cancel();
		}
		
		// cancel the button timer then
		if (buttonTimer != null) 
		{
			buttonTimer.cancel();
		}
		
		// cancel the word count timer then
		if (wordCountTimer != null) 
		{
			wordCountTimer.cancel();
		}
	}
	
	public void openNextScreen() {
			// Cancelled before anything else, so no timer can call navigateNext a second time
			// while this screen is leaving.
			cancelTimers();
			
		    int wordsLeft = (int)database.countUnscheduledUpTo(category);
		
		    // One unlearnt word or fewer returns home instead of opening Bp.
		    if(wordsLeft <= 1) {
		    	openHome();
		    } else {
		        Bundle b = new Bundle();
		        // The same key LessonActivity2 reads as its mode and word index pair.
		        b.putIntArray("bk_gx", new int[] {97, 0});
	            Intent i = new Intent(this,
	                    Bp.class);
	            i.putExtras(b);
	            // CLEAR_TOP together with finish() keeps this screen out of the back stack.
	            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
	        
			finish();
		    }
	}
	
	public void openReviewScreen() {
		cancelTimers();
		
		Bundle b = new Bundle();
        
         b.putIntArray("yk_gx", new int[] {77, 999, 0});
         
         Intent intent = new Intent(this, 
         		 Yn.class);         
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtras(b);
         startActivity(intent);
         
         this.finish();
	}
	
	public void openHome() {
			cancelTimers();
			Intent i = new Intent(this,
						Sv.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			
			finish();
	}
	
// value for double back press
	private static long lastBackPress;
	
    /**
     * The press time goes into a static field, which every instance of this screen shares.
     */
    public void showExitToast() {
	Toast exitToast = Toast.makeText(getBaseContext(), "Press again to exit!", Toast.LENGTH_SHORT);
	exitToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
	exitToast.show();
	lastBackPress = System.currentTimeMillis();

    }
	
	@Override
	public void onBackPressed() {
	    // A second press within 1500 ms exits. A toast at 10,000 ms and a press at 11,000 ms give
	    // 11,500 > 11,000, so super runs. A press at 12,000 instead shows the toast again and
	    // restarts the window.
	    if (lastBackPress + 1500 > System.currentTimeMillis()){
	    		super.onBackPressed();
	    } else {
	    		showExitToast();
	    }
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Forces the Notification Bar to be hidden
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_op);
        
		openDatabase();
    	
        database.setSit(0);
       
	    	// The fields must be loaded before setupScreen, which reads firstDay, currentDay and
	    	// score from them; openNextScreen later reads category.
	    	loadProgress();
	    	
	    	setupScreen();
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clear the db controller
		database.close();
		cancelTimers();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Clear the db controller
		database.close();
		// onResume starts the exit timer again, so after a pause the screen still moves on by
		// itself.
		cancelTimers();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Open db
		database.open();		
		// Cancelled first, as onCreate has just started it.
		exitTimer.cancel();
		exitTimer.start();
	}
}
