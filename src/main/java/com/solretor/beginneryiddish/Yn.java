/*
 * Runs one yes/no quiz question. The screen shows a word with either its own meaning or a meaning
 * taken from another random row, and the user taps check or cross to say whether the pairing is
 * right. onCreate reads the settings row and the intent extras (mode, word id, streak), loads the
 * word into shared fields, starts a 12 s timeout and a 10 s progress countdown, and counts due
 * items. A click records the answer, reschedules the word and updates the streak, then either
 * returns to Sv or launches the next screen through navigateNext. loadSettings must run before
 * loadDueWord and loadAd, because they read settingsLevel and adFreeFlag.
 */
package com.solretor.beginneryiddish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

public class Yn extends Activity {
	/**
	 * Opened in initDatabase, closed in onPause and onDestroy, and reopened in onResume, so it is
	 * only usable while the activity is resumed.
	 */
	MediaDatabase database;
	private InterstitialAd interstitialAd;
	/**
	 * Calls openHome when it finishes, so an unanswered question closes itself after 12 s.
	 */
	CountDownTimer timeoutTimer;
	ProgressBar leftProgress, rightProgress;
	ProgressCountDownTimer progressTimer;
	String blankText = " ";
	long startTime = 0;
	/**
	 * Filled once per screen by countDue(startTime); answers do not change it. The click handlers
	 * finish the quiz once it is at least 2, and showQuestion uses it to decide whether to redraw
	 * the stars.
	 */
	long correctCount = 0;
	/**
	 * streak counts consecutive correct answers and is carried between chained screens through the
	 * third extra. quizType tells recordAnswer and the share menu which row set (second or first)
	 * holds the shown word.
	 */
	int mode = 0, wordId = 0, deactivateFlag = 0, threshold = 112, streak = 0, quizType = 0, unusedCounter = 0;
	double ratio = 0;
	/**
	 * Overwritten by whichever of loadFirstWord or loadSecondWord ran last; showQuestion reads
	 * only these.
	 */
	String currentWord = " ", currentMeaning = " ", currentSource = " ";
	int currentType = 0, currentLevel = 0;
	/**
	 * Set by loadThirdWord and shown instead of currentMeaning when answerMode is 2.
	 */
	String altMeaning = " ", altSource = " ";
	/**
	 * 1 means the shown meaning is the word's own and the check button is the right answer. 2
	 * means the alternate meaning is shown and the cross is right. While it is still 0, both click
	 * handlers return without doing anything.
	 */
	int answerMode = 0;
	String displayText = "";
	// settings row
	int settingsId = 0, settingsCol3 = 0, settingsLevel = 0, settingsCol5 = 0,
			settingsCol8 = 0, settingsCol9 = 0, adFreeFlag = 0;
	long settingsCol1 = 0, settingsCol2 = 0;
	String settingsCol6 = " ", settingsCol7 = " ";
	// word loaded by id
	int firstWordId = 0, firstCol4 = 0, firstCol7 = 0, firstDeactivateFlag = 0,
			firstType = 0, firstLevel = 0;
	String firstWord = " ", firstMeaning = " ", firstSource = " ", firstCol9 = " ";
	long firstCol5 = 0, firstCol6 = 0, firstCol10 = 0;
	// word loaded by query
	int secondWordId = 0, secondCol4 = 0, secondCol7 = 0,
			secondDeactivateFlag = 0, secondType = 0, secondLevel = 0;
	String secondWord = " ", secondMeaning = " ", secondSource = " ",
			secondCol9 = " ";
	long secondCol5 = 0, secondCol6 = 0, secondCol10 = 0;
	// word used for the alternative meaning
	int thirdWordId = 0, thirdCol4 = 0, thirdCol7 = 0, thirdCol8 = 0;
	String thirdWord = " ", thirdMeaning = " ", thirdSource = " ",
			thirdCol9 = " ";
	long thirdCol5 = 0, thirdCol6 = 0, thirdCol10 = 0;
	String wordIdText = Integer.toString(wordId);

	/**
	 * Reads every row and keeps the last, so with several rows only the final one counts. With an
	 * empty cursor the fields keep their earlier values. Closes the cursor in both cases.
	 */
	private void readSettings(Cursor cursor) {

		if (cursor.moveToFirst()) {
			do {

				settingsId = cursor.getInt(0);
				settingsCol1 = cursor.getLong(1);
				settingsCol2 = cursor.getLong(2);
				settingsCol3 = cursor.getInt(3);
				settingsLevel = cursor.getInt(4);
				settingsCol5 = cursor.getInt(5);
				settingsCol6 = cursor.getString(6);
				settingsCol7 = cursor.getString(7);
				settingsCol8 = cursor.getInt(8);
				settingsCol9 = cursor.getInt(9);
				adFreeFlag = cursor.getInt(10);

			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * Math.random is uniform on [0,1), so this returns true about 3 times in 100 calls.
	 */
	public static boolean shouldShowAd() {
		double random = Math.random();
		if (random < 0.03) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 151 fetches through the fixed pair {99, 3}, and 154 through {101, currentType}. Any other
	 * value loads nothing and leaves altMeaning as it was, which is " " at first.
	 */
	private void loadByType(int layer) {
		if (layer == 151) {

			loadThirdWord(database.queryRandom(new int[] { 99, 3 }));
		} else if (layer == 154) {

			loadThirdWord(database.queryRandom(new int[] { 101, currentType }));
		}
	}

	public static boolean coinFlip() {
		return Math.random() < 0.5;
	}

	private void loadSettings() {
		readSettings(database.getSettings());
	}

	private void initDatabase() {
		database = new MediaDatabase(this);
		database.open();
	}

	/**
	 * Needs readSettings to have run first. With adFreeFlag 0 an ad is requested about 3% of the
	 * time, and the listener shows it as soon as it has loaded.
	 */
	private void loadAd() {
		if ((adFreeFlag == 0) && (Yn.shouldShowAd())) {

			interstitialAd = new InterstitialAd(this);

			// Set the ad unit ID for the interstitial ad
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest);

			// Set the AdListener for the interstitial
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

					interstitialAd.show();

				}

			});

		}
	}

	/**
	 * Connect to the database and get word by id
	 */
	private void loadWordById() {
		loadFirstWord(database.getMediaById(wordId));
	}

	// method to load word by id
	private void loadFirstWord(Cursor cursor) {

		if (cursor.moveToFirst()) {
			do {
				firstWordId = cursor.getInt(0);
				firstWord = cursor.getString(1);
				firstMeaning = cursor.getString(2);
				firstSource = cursor.getString(3);
				firstCol4 = cursor.getInt(4);
				firstCol5 = cursor.getLong(5);
				firstCol6 = cursor.getLong(6);
				firstCol7 = cursor.getInt(7);
				firstDeactivateFlag = cursor.getInt(8);
				firstCol9 = cursor.getString(9);
				firstCol10 = cursor.getLong(10);
				firstType = cursor.getInt(15);
				firstLevel = cursor.getInt(16);
			} while (cursor.moveToNext());
		}
		cursor.close();

		currentWord = firstWord;
		currentMeaning = firstMeaning;
		currentSource = firstSource;
		currentType = firstType;
		currentLevel = firstLevel;
	}

	/**
	 * Depends on settingsLevel, so it must run after loadSettings.
	 */
	private void loadDueWord() {

		loadSecondWord(database.queryRandom(new int[] { 97, settingsLevel }));

	}

	private void loadSecondWord(Cursor cursor) {

		if (cursor.moveToFirst()) {
			do {
				secondWordId = cursor.getInt(0);
				secondWord = cursor.getString(1);
				secondMeaning = cursor.getString(2);
				secondSource = cursor.getString(3);
				secondCol4 = cursor.getInt(4);
				secondCol5 = cursor.getLong(5);
				secondCol6 = cursor.getLong(6);
				secondCol7 = cursor.getInt(7);
				secondDeactivateFlag = cursor.getInt(8);
				secondCol9 = cursor.getString(9);
				secondCol10 = cursor.getLong(10);
				secondType = cursor.getInt(15);
				secondLevel = cursor.getInt(16);
			} while (cursor.moveToNext());
		}
		cursor.close();

		currentWord = secondWord;
		currentMeaning = secondMeaning;
		currentSource = secondSource;
		currentType = secondType;
		currentLevel = secondLevel;

	}

	/**
	 * Unlike the other two loaders, it only feeds altMeaning and altSource; currentWord and the
	 * current level stay unchanged.
	 */
	private void loadThirdWord(Cursor cursor) {

		if (cursor.moveToFirst()) {
			do {
				thirdWordId = cursor.getInt(0);
				thirdWord = cursor.getString(1);
				thirdMeaning = cursor.getString(2);
				thirdSource = cursor.getString(3);
				thirdCol4 = cursor.getInt(4);
				thirdCol5 = cursor.getLong(5);
				thirdCol6 = cursor.getLong(6);
				thirdCol7 = cursor.getInt(7);
				thirdCol8 = cursor.getInt(8);
				thirdCol9 = cursor.getString(9);
				thirdCol10 = cursor.getLong(10);
			} while (cursor.moveToNext());
		}
		cursor.close();

		altMeaning = thirdMeaning;

		altSource = thirdSource;

	}

	private void startTimer() {
		// 12000 ms total; the 500 ms ticks do nothing. It outlasts the 10 s progress bar, so the
		// bar is empty for about 2 s before the screen closes.
		timeoutTimer = new CountDownTimer(12000, 500) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				openHome();

			}
		}.start();
	}

	private void setupCorrectButton() {
		ImageButton correctButton = (ImageButton) findViewById(R.id.slb_fc);
		correctButton.setImageResource(R.drawable.ic_check_white_48dp);
		correctButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Runs before the answerMode check, so the word is marked even when the handler
				// then returns on answerMode 0.
				recordAnswer();

				if (answerMode == 1) {

					// The code 789 goes with a right answer and 321 with a wrong one; both use the
					// session's startTime.
					long conditions[] = { startTime, wordId, 789, deactivateFlag };

					database.scheduleFromLevel(conditions);

					// Incremented before finishQuiz so navigateNext sees the new count; for
					// example, streak 2 becomes 3 and the next screen starts with 3.
					streak++;

					Toast.makeText(getApplicationContext(), "Correct ! ",
							Toast.LENGTH_SHORT).show();
					// Uses the count from onCreate. With 2 or more due items the quiz moves on;
					// otherwise goBack returns to Sv.
					if (correctCount >= 2) {
						finishQuiz();
						return;
					}
				} else if (answerMode == 2) {

					long conditions[] = { startTime, wordId, 321, deactivateFlag };
					database.scheduleFromLevel(conditions);
					// The non-short-circuit & still gives a plain AND here because both sides are
					// simple comparisons.
					if ((deactivateFlag == 1) & (adFreeFlag == 0)) {
						long favArgs[] = { 0, wordId };
						database.setThisFavorite(favArgs);
					}
					streak = 0;
					if (deactivateFlag == 1) {
						Toast.makeText(getApplicationContext(),
								"Incorrect. Word deactivated.",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "Incorrect.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					return;
				}
				goBack();
			}
		});
	}

	/**
	 * Mirror of the check button: answerMode 2 counts as correct here and answerMode 1 as wrong,
	 * with the same codes, favourite update and streak handling.
	 */
	private void setupWrongButton() {
		ImageButton wrongButton = (ImageButton) findViewById(R.id.slb_sc);
		wrongButton.setImageResource(R.drawable.ic_close_white_48dp);
		wrongButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				recordAnswer();
				if (answerMode == 2) {

					long conditions[] = { startTime, wordId, 789, deactivateFlag };
					database.scheduleFromLevel(conditions);
					streak++;

					Toast.makeText(getApplicationContext(), "Correct ! ",
							Toast.LENGTH_SHORT).show();

					if (correctCount >= 2) {
						finishQuiz();
						return;
					}

				} else if (answerMode == 1) {

					long conditions[] = { startTime, wordId, 321, deactivateFlag };
					database.scheduleFromLevel(conditions);
					if ((deactivateFlag == 1) & (adFreeFlag == 0)) {
						long favArgs[] = { 0, wordId };
						database.setThisFavorite(favArgs);
					}
					if (deactivateFlag == 1) {
						Toast.makeText(getApplicationContext(),
								"Incorrect. Word deactivated. ",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "Incorrect.",
								Toast.LENGTH_SHORT).show();
					}
					streak = 0;
				} else {
					return;
				}
				goBack();
			}
		});
	}

	/**
	 * For quizType 0 the row comes from the random query (secondWordId), for 1 from the id lookup
	 * (firstWordId). Any other quizType, which happens when onCreate saw an unknown mode, writes
	 * nothing.
	 */
	private void recordAnswer() {
		String[] vcu;
		if (quizType == 0) {
			database.clearOttById(secondWordId);
			vcu = new String[] { "b", Integer.toString(secondWordId) };
		} else if (quizType == 1) {
			database.clearOttById(firstWordId);
			vcu = new String[] { "b", Integer.toString(firstWordId) };
		} else {
			return;
		}
		database.setThisVcu(vcu);
	}

	/**
	 * Four markers. All are first tinted light gray, then streak 1 and 2 fill that many checks,
	 * while 3 and 4 switch the tint to dark gray and fill 3 or 4. A streak outside 0 to 4 only
	 * resets the tint and leaves the images unchanged.
	 */
	public void updateStars(int streak2) {
		ImageView io = (ImageView) findViewById(R.id.su_io);
		ImageView it = (ImageView) findViewById(R.id.su_it);
		ImageView ih = (ImageView) findViewById(R.id.su_ih);
		ImageView iff = (ImageView) findViewById(R.id.su_if);
		io.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		it.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		ih.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		iff.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		if (streak2 == 0) {

			io.setImageResource(R.drawable.ic_brightness_1_black_24dp);
			it.setImageResource(R.drawable.ic_brightness_1_black_24dp);
			ih.setImageResource(R.drawable.ic_brightness_1_black_24dp);
			iff.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		}
		if (streak2 == 1) {
			io.setImageResource(R.drawable.ic_check_circle_black_24dp);
			it.setImageResource(R.drawable.ic_brightness_1_black_24dp);
			ih.setImageResource(R.drawable.ic_brightness_1_black_24dp);
			iff.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		}

		if (streak2 == 2) {
			io.setImageResource(R.drawable.ic_check_circle_black_24dp);
			it.setImageResource(R.drawable.ic_check_circle_black_24dp);
			ih.setImageResource(R.drawable.ic_brightness_1_black_24dp);
			iff.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		}
		if (streak2 == 3) {
			io.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			it.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			ih.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			iff.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			io.setImageResource(R.drawable.ic_check_circle_black_24dp);
			it.setImageResource(R.drawable.ic_check_circle_black_24dp);
			ih.setImageResource(R.drawable.ic_check_circle_black_24dp);
			iff.setImageResource(R.drawable.ic_brightness_1_black_24dp);
		}
		if (streak2 == 4) {
			io.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			it.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			ih.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			iff.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
			io.setImageResource(R.drawable.ic_check_circle_black_24dp);
			it.setImageResource(R.drawable.ic_check_circle_black_24dp);
			ih.setImageResource(R.drawable.ic_check_circle_black_24dp);
			iff.setImageResource(R.drawable.ic_check_circle_black_24dp);
		}

	}

	public void showQuestion() {
		// The stars are redrawn only when enough due items remain for the streak to reach 4. For
		// example, streak 1 needs correctCount of at least 3, and streak 3 needs at least 1. With
		// streak 4 or more, neither condition holds.
		boolean enoughForEarlyStreak = ((correctCount >= 4) & (streak == 0))
				| ((correctCount >= 3) & (streak == 1))
				| ((correctCount >= 2) & (streak == 2));
		boolean enoughForLastStep = ((correctCount >= 1) & (streak == 3));
		if (enoughForEarlyStreak | enoughForLastStep) {
			updateStars(streak);

		}
		TextView tv = (TextView) findViewById(R.id.mld_cyn);
		// About half the questions show the true meaning (answerMode 1); the rest show a meaning
		// from another row (answerMode 2).
		if (coinFlip()) {
			answerMode = 1;
			// Levels above 38 use the smaller 20 sp text; all others use 24 sp.
			if (currentLevel > 38) {
				tv.setTextSize(20);
			} else {
				tv.setTextSize(24);
			}
			displayText = " The meaning of " + currentWord + " is '"
					+ currentMeaning + "'";
		} else {
			answerMode = 2;
			// Must run before displayText is built, because it fills altMeaning.
			loadByType(151);
			if (currentLevel > 38) {
				tv.setTextSize(20);
			} else {
				tv.setTextSize(24);
			}
			displayText = " The meaning of " + currentWord + " is '"
					+ altMeaning + "'";
		}
		tv.setText(displayText);
	}

	public void setupProgressBars() {
		leftProgress = (ProgressBar) findViewById(R.id.p_sarl);

		Resources res = getResources();
		Drawable l = res.getDrawable(R.drawable.yn_pbd);
		leftProgress.setProgressDrawable(l);
		leftProgress.setBackgroundColor(getResources().getColor(R.color.white));
		leftProgress.setProgress(100);

		rightProgress = (ProgressBar) findViewById(R.id.p_sarr);
		Resources r = getResources();
		Drawable rd = r.getDrawable(R.drawable.yn_pbd);
		rightProgress.setProgressDrawable(rd);
		rightProgress.setBackgroundColor(getResources()
				.getColor(R.color.white));
		rightProgress.setProgress(100);

		// Ten seconds, ticking every 100 ms; onTick maps the time left onto the bars' 0 to 100
		// range.
		progressTimer = new ProgressCountDownTimer(10000, 100);
		progressTimer.start();
	}

	public class ProgressCountDownTimer extends CountDownTimer {

		public ProgressCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished / 100 turns 10000 ms into 100 and 5000 ms into 50, so both bars
			// shrink together toward 0.
			int progressValue = (int) (millisUntilFinished / 100);
			leftProgress.setProgress(progressValue);
			rightProgress.setProgress(progressValue);
		}

		@Override
		public void onFinish() {
			// The last tick may land above 0, so the bars are set to 0 explicitly.
			leftProgress.setProgress(0);
			rightProgress.setProgress(0);

		}

	}

	/**
	 * The null checks let this run even if a timer was never created.
	 */
	public void cancelTimers() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
	}

	public void goBack() {
		openHome();
	}

	public void openHome() {
		// Cancels first so the 12 s timeout cannot call openHome again after this activity has
		// finished.
		cancelTimers();
		Intent wordListIntent = new Intent(this, Sv.class);
		wordListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(wordListIntent);
		finish();
	}

	public void finishQuiz() {
		navigateNext();
	}

	/**
	 * Only reached from finishQuiz, which has already checked correctCount >= 2. Any streak other
	 * than 4 relaunches this activity in mode 45 with the streak carried over; 999 goes into the
	 * word-id slot, which mode 45 does not read. Streak 4 opens Fu with {131, 0}.
	 */
	public void navigateNext() {
		Intent nextIntent;
		Bundle arrays;

		// The >= 5 branch below runs only when correctCount is under 1, because with correctCount
		// 1 or more any streak other than 4 takes this first branch.
		if ((streak != 4) & (correctCount >= 1)) {
			cancelTimers();

			arrays = new Bundle();
			arrays.putIntArray("yk_gx",
					new int[] { 45, 999, streak });
			nextIntent = new Intent(Yn.this,
					Yn.class);

		} else if (streak == 4) {
			cancelTimers();
			arrays = new Bundle();
			arrays.putIntArray(
					"bk_gx",
					new int[] { 131, 0 });
			nextIntent = new Intent(Yn.this,
					Fu.class);

		} else if (streak >= 5) {

			goBack();
			return;

		} else {
			return;
		}
		// CLEAR_TOP together with finish() replaces the current screen, so chained questions do
		// not pile up on the back stack.
		nextIntent.putExtras(arrays);
		nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(nextIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_yn);
		initDatabase();
		// Set the properties of the app's action bar.
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);

		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));
		ab.setTitle(" Do you remember ? ");

		// startTime is taken before countDue(startTime) runs further down, so that count
		// and every scheduleFromLevel call in this session share the same timestamp.
		startTime = Calendar.getInstance().getTimeInMillis();
		loadSettings();

		Bundle arrays = getIntent().getExtras();
		// The launching intent must carry an int array under "yk_gx" with at least three entries:
		// mode, word id and streak.
		int[] extraValues = arrays.getIntArray("yk_gx");

		mode = extraValues[0];
		int selectedWordId = extraValues[1];
		streak = extraValues[2];
		// Placed after loadSettings so adFreeFlag already holds the stored value.
		loadAd();
		// Modes 77, 33 and 45 pick a random word through queryRandom({97, settingsLevel}), and 45
		// is the mode this activity passes to itself when it chains to the next question. Mode 14
		// uses the word id from the extras. Any other mode leaves wordId at 0 and shows the blank
		// placeholder text.
		if (mode == 77
				|| mode == 33
				|| mode == 45) {
			loadDueWord();
			wordId = secondWordId;
			deactivateFlag = secondDeactivateFlag;
			quizType = 0;
		} else if (mode == 14) {
			wordId = selectedWordId;
			loadWordById();
			deactivateFlag = firstDeactivateFlag;
			quizType = 1;
		}

		// set up timers
		startTimer();
		setupProgressBars();

		// update activity data
		correctCount = database.countDue(startTime);

		// show the question and set up the answer buttons

		showQuestion();
		// The listeners read answerMode when clicked, and showQuestion has just set it to 1 or 2.
		setupCorrectButton();
		setupWrongButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yn, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
		cancelTimers();
	}

	/**
	 * Set the behavior of the menus in Activity that represents menu icons or
	 * overflow menu items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.ynm_sh) {
			String message = "";
			if (quizType == 0) {
				Random random = new Random();
				// Gives 1 to 6 evenly. 1 and 2 share the word and its meaning; 3 to 6 share the
				// store message, so about two thirds of shares are the store message. A quizType
				// outside 0 and 1 sends an empty message.
				int pick = random.nextInt(6) + 1;
				if (pick == 1) {
					message = "I just learnt " + secondWord + " means " + secondMeaning
							+ " on Beginner Yiddish App! ";
				} else if (pick == 2) {
					message = "I just learnt on Beginner Yiddish App that "
							+ secondWord + " means '" + secondMeaning + "'";
				} else if (pick >= 3) {
					message = "Check out Beginner Yiddish on Google Play Store !";
				}

			} else if (quizType == 1) {
				Random random = new Random();
				int pick = random.nextInt(6) + 1;
				if (pick == 1) {
					message = "I just learnt " + firstWord + " means " + firstMeaning
							+ " on Beginner Yiddish App! ";
				} else if (pick == 2) {
					message = "I just learnt on Beginner Yiddish App that "
							+ firstWord + " means '" + firstMeaning + "'";
				} else if (pick >= 3) {
					message = "Check out Beginner Yiddish on Google Play Store !";
				}

			}

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			intent.setType("text/plain");
			startActivity(intent);
			return true;
		} else if (id == R.id.ynm_sv) {
			goBack();
			return true;
		} else if (id == android.R.id.home) {
			goBack();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	/**
	 * Called in case the app is minimized.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Paired with database.open() in onResume; cancelling the timers here keeps the timeout
		// from closing the screen while it is in the background.
		database.close();
		cancelTimers();
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();

		database.open();
		// The timers that onPause cancelled start again; onCreate has just started them.
		cancelTimers();
		// CountDownTimer.start() begins the full duration again, so the user gets a fresh 12 s and
		// a full bar after each resume.
		timeoutTimer.start();
		progressTimer.start();
	}

}
