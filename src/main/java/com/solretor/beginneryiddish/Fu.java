/*
 * Shows a single phrase card. onCreate opens the database, loads the settings row into fields,
 * reads stage and phraseIndex from the launching intent and, unless the count check skips it,
 * calls updateView. updateView fills the two text views from either a native row fetched by id
 * (stage 15) or a random bonus row (other stages), and wires the heart or add button. Fields
 * filled by the reader methods are read later by the click handlers and the share menu, so the
 * readers must run first. The database is opened in onCreate and onResume and closed in onPause
 * and onDestroy.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Fu extends Activity {

	/**
	 * Shared by all readers and click handlers; a listener only reaches it while the activity is
	 * resumed, after onResume has reopened it.
	 */
	MediaDatabase db;
	private AdView adView;
	String levelText=" ";
	/**
	 * Starts as the settings row's dailyCount; the add button raises it and writes it back.
	 */
	int savedCount=0;
	private String tagA="za";
	/**
	 * Copied from the first two entries of the "bk_gx" extra; stage picks the updateView branch,
	 * and phraseIndex is the row id loaded for stage 15.
	 */
	int stage=0, phraseIndex=0;
	String dateFormat="dd MMMM yyyy";
	/**
	 * Computed once in onCreate from the same Calendar instant, so the day string and the
	 * millisecond values agree.
	 */
	long todayMillis=0; String todayString=" "; long maxRowId=0, nextId=0, nextDay=0, threeDays=0;
	private String tagB="za";
	int shownRow=0, phraseId=0, rowId=0, phase=0;
	/**
	 * Filled by readPhrase from settings columns 0 to 10 in that order; category drives the count
	 * check, initBonus and unlockAchievements.
	 */
	long currentDay=0; String nlft=" "; long firstDay=0; String nlmn=" "; int nl=0, dailyCount=0, category=0, streak=0, nfvt=0;
	// native row
	int nativeId=0; long nativeDeadline=0; String nativeWord=" "; int nativeGroup=0; String nativeMeaning=" "; int nativeSteps=0; String nativePronunciation=" "; String nativeTag=" ";
	/**
	 * nativeLength and nativeMeaningLength come from columns 15 and 16 as stored and pick the text
	 * sizes in updateView; they are not measured from the strings.
	 */
	int nativeLevel=0; long nativeReviewed=0, nativeFirstReview=0; int nativeFav=0, nativeCount=0; String nativeNote=" "; long nativeTime=0; int nativeLength=0, nativeMeaningLength=0;
	// bonus row
	int bonusId=0; long bonusDeadline=0; String bonusWord=" "; int bonusGroup=0; String bonusMeaning=" "; int bonusSteps=0; String bonusPronunciation=" "; String bonusTag=" ";
	/**
	 * Bonus rows have no length columns, so the bonus branches of updateView never change the text
	 * size.
	 */
	int bonusLevel=0; long bonusReviewed=0, bonusFirstReview=0; int bonusFav=0, bonusCount=0; String bonusNote=" "; long bonusTime=0;
	int viewCount=0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_fu);
        
        db = new MediaDatabase(this);
        // Must be open before initializePhrase and getMaxUio below.
        db.open();

        final ActionBar cab = getActionBar(); 
        cab.setDisplayHomeAsUpEnabled(true);
        
		adView = (AdView) this.findViewById(R.id.fu_adv);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		todayString = sdf.format(c.getTime());
		todayMillis = c.getTimeInMillis();
		maxRowId = db.getMaxUio();
		// nextId is one above db.getMaxUio() and is read once here; the add button passes this same
		// value.
		nextId = maxRowId + 1;
		nextDay = todayMillis + 86400000; // next day
		threeDays = todayMillis + 259200000; // three days ahead
			
		// Sets category, which countPhrasesUpTo and the later bonus query both use.
		initializePhrase();
    	// This must follow initializePhrase, because readPhrase is what sets dailyCount. savedCount is
    	// raised by one and written back when a word is added.
    	savedCount=dailyCount;
    	
    	Bundle b = getIntent().getExtras();
		// The launching intent must carry an int array under "bk_gx" with at least two entries, or
		// this throws.
		int[] screenArgs = b.getIntArray("bk_gx");
		stage=screenArgs[0]; phraseIndex=screenArgs[1];
    	
    	// Pairs the settings category with the fixed 27 as the query arguments.
    	int[] countArgs = {category,27};
    	int learntCount = (int) db.countPhrasesUpTo(countArgs);
    	
    	// the bonus level (category 8) shows nothing when the count is at most one
    	if (!(learntCount<=1 && category==8)) {
    		// Example: category 3 with learntCount 1 runs unlockAchievements, then updateView;
    		// learntCount 5 runs only updateView; category 8 with count 0 runs neither, so the
    		// text views keep their layout contents.
    		if (learntCount<=1 && category<=7) {
    			unlockAchievements();
    		}
    		updateView();
    	}
    }
    
    /**
     * Each category compares a cumulative count with a threshold and then sets the next level.
     * Category 6 needs at least 875. Categories 7 and above change nothing here.
     */
    public void unlockAchievements() {
		// Only one branch can match, since category holds one value. Example: category 2 with
		// countUpToLevel2 at 260 calls setLevel(3); at 249 nothing changes. Category 0 matches no
		// branch.
		if(category == 1) {if(db.countUpToLevel1()>=110){db.setLevel(2);}}
		if(category == 2) {if(db.countUpToLevel2()>=250){db.setLevel(3);}}
		if(category == 3) {if(db.countUpToLevel3()>=400){db.setLevel(4);}}
		if(category == 4) {if(db.countUpToLevel4()>=520){db.setLevel(5);}}
		if(category == 5) {if(db.countUpToLevel5()>=670){db.setLevel(6);}}
		if(category == 6) {
			if(db.countUpToLevel6()>=875){db.setLevel(7);}
		}
    }

  	private void readPhrase(Cursor cursor){
		// If the cursor holds several rows, the last row's values win; an empty cursor leaves
		// every field as it was.
		if(cursor.moveToFirst()) {
    		do {
    			rowId=cursor.getInt(0); currentDay=cursor.getLong(1); firstDay=cursor.getLong(2); 
    			nl=cursor.getInt(3); category=cursor.getInt(4); phase=cursor.getInt(5); nlft=cursor.getString(6);
    			nlmn=cursor.getString(7); dailyCount=cursor.getInt(8); streak=cursor.getInt(9);
    			nfvt=cursor.getInt(10);
    		} while (cursor.moveToNext());
    	}
    	cursor.close(); 
  	}
  		
  	private void readNative(Cursor cursor) {
  		if(cursor.moveToFirst()) {
    		do {
    			// Column positions must match the query's column order, or values land in the
    			// wrong fields.
    			nativeId = cursor.getInt(0); nativeWord=cursor.getString(1);
    			nativeMeaning=cursor.getString(2); nativePronunciation = cursor.getString(3); nativeLevel = cursor.getInt(4);
    			nativeFirstReview=cursor.getLong(5); nativeDeadline=cursor.getLong(6); nativeGroup=cursor.getInt(7);
    			nativeSteps=cursor.getInt(8); nativeTag=cursor.getString(9); nativeReviewed=cursor.getLong(10);
    			nativeFav=cursor.getInt(11); nativeCount=cursor.getInt(12); nativeNote=cursor.getString(13);
    			nativeTime=cursor.getLong(14); nativeLength=cursor.getInt(15); nativeMeaningLength=cursor.getInt(16);
    		} while (cursor.moveToNext());
    	}
    	cursor.close(); 
		// This runs even when the cursor is empty, so levelText then reflects the earlier
		// nativeLevel.
		levelText=Integer.toString(nativeLevel);
  	}
  	
  	/**
  	 * Same last-row-wins reading as readPhrase; an empty cursor leaves the previous bonus values
  	 * in place.
  	 */
  	private void bonusReadPhrase(Cursor cursor) {
		if(cursor.moveToFirst()) {
    		do {
    			bonusId=cursor.getInt(0); bonusWord=cursor.getString(1); bonusMeaning=cursor.getString(2); bonusPronunciation=cursor.getString(3);
    			bonusLevel=cursor.getInt(4); bonusFirstReview=cursor.getLong(5); bonusDeadline=cursor.getLong(6);
    			bonusGroup=cursor.getInt(7); bonusSteps = cursor.getInt(8); bonusTag=cursor.getString(9);
    			bonusReviewed=cursor.getLong(10); bonusFav=cursor.getInt(11); bonusCount=cursor.getInt(12);
    			bonusNote=cursor.getString(13); bonusTime=cursor.getLong(14);
    		} while (cursor.moveToNext());
    	}
    	cursor.close(); 
	}
  	
    private void initializePhrase(){ 
    	Cursor cursor = db.getSettings();
    	readPhrase(cursor);
    }
    
    private void nextPhrase() {
		// phraseId must be set by the caller first; updateView copies phraseIndex into it just
		// before.
		Cursor cursor = db.getMediaById(phraseId);
		readNative(cursor);
    }
    
    private void initBonus(){ 
    	// The query returns a random row, so each call may load a different bonus word.
    	int[] queryArgs = {90,category};
    	Cursor cursor = db.queryRandom(queryArgs);
    	bonusReadPhrase(cursor);
    } 
  
    /**
     * For a stage outside 57, 97, 15, 131 and 22 only the colours and the action bar background
     * change, and the text keeps its layout contents.
     */
    public void updateView() {
    	TextView wordText=(TextView) findViewById(R.id.mld_t);
    	TextView meaningText=(TextView) findViewById(R.id.mld_c);
    	wordText.setTextColor(getResources().getColor(R.color.grsv));
    	meaningText.setTextColor(getResources().getColor(R.color.silv));
    	
		viewCount++;
		
    	final ActionBar cab = getActionBar();
    	cab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));
    	// Stages 57, 97 and 22 show a bonus row without wiring a button; stage 131 also wires the
    	// add button.
    	if (stage == 57 || stage == 97) {
    		cab.setTitle(" New Phrase! ");
    		initBonus();
    		wordText.setText(bonusWord);
        	meaningText.setText(bonusMeaning);
    	}
    	else if(stage == 15){
    		// shownRow picks which row the favourite icon and the share text use: 1 for the native
    		// row, 0 for the bonus row.
    		shownRow=1;
    		// Order matters: nextPhrase fills nativeFav and nativeId, which updateFavoriteIcon and
    		// the heart listener read.
    		phraseId=phraseIndex;
    		nextPhrase();
    		updateFavoriteIcon();
    		setupFavoriteButton();
        	cab.setTitle(" .. take a moment. ");
        	// shrink long text
        	if (nativeLength>=6){
        		wordText.setTextSize(26.0f);
        	} else {
        		wordText.setTextSize(52.0f);
        	}
        	
        	if(nativeMeaningLength>=30) {
        		meaningText.setTextSize(22.0f);
        	} else {
        		meaningText.setTextSize(26.0f); }
        	
        	wordText.setText(nativeWord);
        	meaningText.setText(nativeMeaning);
    	}
    	else if(stage == 131) {
    		cab.setTitle(" Bonus Word! ");
    		initBonus();
    		wordText.setText(bonusWord);
    		meaningText.setText(bonusMeaning);
    		setupAddButton();
    	} 
    	else if(stage == 22) {
			shownRow=0;
			cab.setTitle(" One more. ");
    		initBonus();
    		wordText.setText(bonusWord);
    		meaningText.setText(bonusMeaning);
    	}
    }
    
    public void updateFavoriteIcon() {
    	ImageButton heartButton=(ImageButton) findViewById(R.id.hrt_bt);
    	// When nfvt is nonzero, or the fav value is neither 0 nor 7, the icon is left as the
    	// layout set it.
    	if(nfvt==0) {
    		if(shownRow==0){
    			if(bonusFav==0){
    				heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    			} else if (bonusFav==7){
    				heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
    			}	
    		}
    		if(shownRow==1){
    			if(nativeFav==0){
    				heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    			} else if (nativeFav==7){
    				heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
    			}	
    		}
    	}
    }
    
    public void setupAddButton() {
    	// Called only from the stage 131 branch, so words are added only from a bonus card.
    	final ImageButton addButton=(ImageButton) findViewById(R.id.lwr_but);
    	addButton.setImageResource(R.drawable.ic_add_white_48dp);
    	addButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TextView wordText=(TextView) findViewById(R.id.mld_t);
    	    	TextView meaningText=(TextView) findViewById(R.id.mld_c);
    	    	wordText.setTextColor(getResources().getColor(R.color.black));
    			meaningText.setTextColor(getResources().getColor(R.color.black));
    			// Takes the time at the tap, not the todayMillis read in onCreate.
    			long curr = Calendar.getInstance().getTimeInMillis();
    			long oneMinuteLater = curr + 60000; // one minute ahead
    			// id, now, one minute ahead, twelve hours ahead, next id, count
    		    long[] wordValues = {bonusId,curr,oneMinuteLater,curr + 43200000,nextId,1};
    		    db.addLearntWord(wordValues);
    		    
    		    // Example: dailyCount 3 gives savedCount 4, which is stored as the new daily
    		    // count.
    		    savedCount += 1;
    		    db.setLearntToday(savedCount);
    		    
    		    // This runs after addLearntWord and setLearntToday, so the counts it reads include
    		    // the word just added.
    		    unlockAchievements();
    		    
				// The check icon is set just before goHome finishes this activity.
				addButton.setImageResource(R.drawable.ic_check_black_48dp);
				goHome();
			}
    	});
    }
    
    public void goHome() {
    	// With FLAG_ACTIVITY_CLEAR_TOP, if Sv is already in the task the activities above it are
    	// cleared; finish removes this one in any case.
    	Intent res = new Intent(Fu.this, Sv.class);
    	res.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(res);
        finish();
    }
    
    public void setupFavoriteButton() {
    	final ImageButton heartButton=(ImageButton) findViewById(R.id.hrt_bt);
    	// Only stage 15 sets shownRow to 1, so other stages get no heart listener from here.
    	if(shownRow==1) {
    		heartButton.setOnClickListener(new View.OnClickListener() {
    			// The first tap reads nativeFav. Later taps toggle from toggleState, because
    			// nativeFav is not read again after setThisFavorite. 32 means marked and 46 means
    			// unmarked. If nativeFav is neither 0 nor 7, the first tap does nothing.
    			int toggleState=0;

    			@Override
    			public void onClick(View v) {
    				if(toggleState==0) {
    					if(nativeFav==0){
    						toggleState=32;
    						// favArgs holds the new fav value, then the row id. Example: starting
    						// from nativeFav 0, taps store 7, 0, 7 in turn.
    						long[] favArgs = {7,nativeId};
    						db.setThisFavorite(favArgs);
    						heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
    					} else if(nativeFav==7){
    						toggleState=46;
    						long[] favArgs = {0,nativeId};
    						db.setThisFavorite(favArgs);
    						heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    					}
    				} else if(toggleState==32){
    					toggleState=46;
    					long[] favArgs = {0,nativeId};
    					db.setThisFavorite(favArgs);
    					heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    				} else if(toggleState==46) {
    					toggleState=32;
    					long[] favArgs = {7,nativeId};
    					db.setThisFavorite(favArgs);
    					heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
    				}
    			}
    		});
    	}
    }

    @Override
    public void onBackPressed() {
    	// Back always goes through goHome instead of simply popping this activity.
    	goHome();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflate = getMenuInflater();
        menuInflate.inflate(R.menu.bp, menu);
        return true;
    }

    @Override
	protected void onPause(){
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		// Closed here and reopened in onResume, so database calls from listeners only run between
		// those two.
		db.close();
	}

	@Override
	protected void onResume(){
		super.onResume();
		db.open();
		if (adView != null) {
		    adView.resume();
		}
	}
    
    @Override
	protected void onDestroy() {
	  super.onDestroy();
	  db.close();

	  if (adView != null) {
	    adView.destroy();
	  }
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// shareText is chosen from whichever row shownRow points at.
		if (id == R.id.bpm_sh) {
			String shareText = "";
			if (shownRow==0) {
				Random rand = new Random();
				// n is 1 to 6. Values 1 and 2 name the word, and 3 to 6 give the generic line, so
				// the generic line has a 4 in 6 chance. If shownRow is neither 0 nor 1, an empty
				// text is shared.
				int n = rand.nextInt(6) + 1;
				if (n==1) {shareText="I just learnt "+bonusWord+" means "+bonusMeaning+" on Beginner Yiddish App! ";}
				else if (n==2) {shareText="I just learnt on Beginner Yiddish App that "+bonusWord+" means "+bonusMeaning;}
				else if (n>=3) {shareText="Check out Beginner Yiddish on Google Play Store !";} 
			}
			else if (shownRow==1) {
				Random rand = new Random();
				int n = rand.nextInt(6) + 1;
				if (n==1) {shareText="I just learnt "+nativeWord+" means "+nativeMeaning+" on Beginner Yiddish App! ";}
				else if (n==2) {shareText="I just learnt on Beginner Yiddish App that "+nativeWord+" means "+nativeMeaning;}
				else if (n>=3) {shareText="Check out Beginner Yiddish on Google Play Store !";} 
			}
			
			// An implicit ACTION_SEND without a chooser; startActivity throws
			// ActivityNotFoundException if no app handles text/plain.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.setType("text/plain");
			startActivity(shareIntent);
			return true;
		}
		else if (id == R.id.bpm_sv) {
			goHome();
			return true;
		}
		else if(id == android.R.id.home){
        	goHome();
            return true;
        }
		// Any other item falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
