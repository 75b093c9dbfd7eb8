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

	MediaDatabase db;
	private AdView adView;
	String levelText=" ";
	int savedCount=0;
	private String tagA="za";
	int stage=0, phraseIndex=0;
	String dateFormat="dd MMMM yyyy";
	long todayMillis=0; String todayString=" "; long lev10=0, nextId=0, nextDay=0, threeDays=0;
	private String tagB="za";
	int currentA=0, phraseId=0, rowId=0, phase=0;
	long start=0; String nlft=" "; long nexRev=0; String nlmn=" "; int nl=0, nlel=0, category=0, streak=0, nfvt=0;
	// native row
	int secondId=0; long lev20=0; String lex=" "; int nativeGroup=0; String etl=" "; int nativeSteps=0; String getStr=" "; String nativeTag=" ";
	int epochGap=0; long nativeReviewed=0, nll=0; int nlfv=0, nativeCount=0; String nativeNote=" "; long nativeTime=0; int score20=0, nlit=0;
	// bonus row
	int bonusId=0; long stl=0; String bonusWord=" "; int alt=0; String bonusMeaning=" "; int grvs=0; String ils=" "; String ert=" ";
	int sgt=0; long bonusReviewed=0, urs=0; int bonusFav=0, bonusCount=0; String bonusNote=" "; long bonusTime=0;
	int viewCount=0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_fu);
        
        db = new MediaDatabase(this);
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
		lev10 = db.getMaxUio();
		// nextId is one above db.getMaxUio() and is read once here; the add button passes this same
		// value.
		nextId = lev10 + 1;
		// 86400000 ms is 24 × 60 × 60 × 1000, so nextDay is exactly 24 hours after this instant,
		// not the next midnight.
		nextDay = todayMillis + 86400000; // next day
		// 259200000 ms is 3 × 86400000, so this is 72 hours after todayMillis.
		threeDays = todayMillis + 259200000; // three days ahead
			
		initializePhrase();
    	// This must follow initializePhrase, because readPhrase is what sets nlel. savedCount is
    	// raised by one and written back when a word is added.
    	savedCount=nlel;
    	
    	Bundle b = getIntent().getExtras();
		int[] myIntArray2 = b.getIntArray("bk_gx");
		// The intent must carry "bk_gx" with at least two ints, or these lines throw. The first
		// int selects the branch in updateView.
		stage=myIntArray2[0]; phraseIndex=myIntArray2[1];
    	
    	// category comes from the settings row, so initializePhrase has to run before this count.
    	int[] abc = {category,27};
    	int cur = (int) db.countPhrasesUpTo(abc);
    	
    	// the bonus level (category 8) shows nothing when the count is at most one
    	if (!(cur<=1 && category==8)) {
    		// Achievements are checked here only for categories up to 7, and only when the count
    		// is at most one.
    		if (cur<=1 && category<=7) {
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
		if(category == 1) {if(db.countUpToLevel1()>=110){db.setLevel(2);}}
		if(category == 2) {if(db.countUpToLevel2()>=250){db.setLevel(3);}}
		if(category == 3) {if(db.countUpToLevel3()>=400){db.setLevel(4);}}
		if(category == 4) {if(db.countUpToLevel4()>=520){db.setLevel(5);}}
		if(category == 5) {if(db.countUpToLevel5()>=670){db.setLevel(6);}}
		if(category == 6) {
			if(db.countUpToLevel6()>=875){db.setLevel(7);}
		}
    }

  	/**
  	 * Every row overwrites the same fields, so the last row wins. An empty cursor leaves the
  	 * earlier values in place. The cursor is closed either way.
  	 */
  	private void readPhrase(Cursor cursor){
		if(cursor.moveToFirst()) {
    		do {
    			rowId=cursor.getInt(0); start=cursor.getLong(1); nexRev=cursor.getLong(2); 
    			nl=cursor.getInt(3); category=cursor.getInt(4); phase=cursor.getInt(5); nlft=cursor.getString(6);
    			nlmn=cursor.getString(7); nlel=cursor.getInt(8); streak=cursor.getInt(9);
    			nfvt=cursor.getInt(10);
    		} while (cursor.moveToNext());
    	}
    	cursor.close(); 
  	}
  		
  	private void readNative(Cursor cursor) {
  		if(cursor.moveToFirst()) {
    		do {
    			secondId = cursor.getInt(0); lex=cursor.getString(1);
    			etl=cursor.getString(2); getStr = cursor.getString(3); epochGap = cursor.getInt(4);
    			nll=cursor.getLong(5); lev20=cursor.getLong(6); nativeGroup=cursor.getInt(7);
    			nativeSteps=cursor.getInt(8); nativeTag=cursor.getString(9); nativeReviewed=cursor.getLong(10);
    			nlfv=cursor.getInt(11); nativeCount=cursor.getInt(12); nativeNote=cursor.getString(13);
    			nativeTime=cursor.getLong(14); score20=cursor.getInt(15); nlit=cursor.getInt(16);
    		} while (cursor.moveToNext());
    	}
    	cursor.close(); 
		// This runs even when the cursor is empty, so levelText then reflects the earlier
		// epochGap.
		levelText=Integer.toString(epochGap);
  	}
  	
  	private void bonusReadPhrase(Cursor cursor) {
		if(cursor.moveToFirst()) {
    		do {
    			bonusId=cursor.getInt(0); bonusWord=cursor.getString(1); bonusMeaning=cursor.getString(2); ils=cursor.getString(3);
    			sgt=cursor.getInt(4); urs=cursor.getLong(5); stl=cursor.getLong(6);
    			alt=cursor.getInt(7); grvs = cursor.getInt(8); ert=cursor.getString(9);
    			bonusReviewed=cursor.getLong(10); bonusFav=cursor.getInt(11); bonusCount=cursor.getInt(12);
    			bonusNote=cursor.getString(13); bonusTime=cursor.getLong(14);
    		} while (cursor.moveToNext());
    	}
    	cursor.close(); 
	}
  	
    private void initializePhrase(){ 
    	Cursor uri = db.getSettings();
    	readPhrase(uri);
    }
    
    private void nextPhrase() {
		Cursor uri = db.getMediaById(phraseId);
		readNative(uri);
    }
    
    private void initBonus(){ 
    	// category is read from the settings row, and 90 is passed unchanged.
    	int[] bbb = {90,category};
    	Cursor uti = db.queryRandom(bbb);
    	bonusReadPhrase(uti);
    } 
  
    public void updateView() {
    	TextView nlmn_t=(TextView) findViewById(R.id.mld_t);
    	TextView nlmn_c=(TextView) findViewById(R.id.mld_c);
    	nlmn_t.setTextColor(getResources().getColor(R.color.grsv));
    	nlmn_c.setTextColor(getResources().getColor(R.color.silv));
    	
		viewCount++;
		
    	final ActionBar cab = getActionBar();
    	cab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));
    	// A stage value not listed below leaves the title and the text as the layout set them.
    	if (stage == 57 || stage == 97) {
    		cab.setTitle(" New Phrase! ");
    		initBonus();
    		nlmn_t.setText(bonusWord);
        	nlmn_c.setText(bonusMeaning);
    	}
    	else if(stage == 15){
    		// currentA picks which row the favourite icon and the share text use: 1 for the native
    		// row, 0 for the bonus row.
    		currentA=1;
    		phraseId=phraseIndex;
    		nextPhrase();
    		updateFavoriteIcon();
    		setupFavoriteButton();
        	cab.setTitle(" .. take a moment. ");
        	// shrink long text
        	if (score20>=6){
        		nlmn_t.setTextSize(26.0f);
        	} else {
        		nlmn_t.setTextSize(52.0f);
        	}
        	
        	if(nlit>=30) {
        		nlmn_c.setTextSize(22.0f);
        	} else {
        		nlmn_c.setTextSize(26.0f); }
        	
        	nlmn_t.setText(lex);
        	nlmn_c.setText(etl);
    	}
    	else if(stage == 131) {
    		cab.setTitle(" Bonus Word! ");
    		initBonus();
    		nlmn_t.setText(bonusWord);
    		nlmn_c.setText(bonusMeaning);
    		setupAddButton();
    	} 
    	else if(stage == 22) {
			currentA=0;
			cab.setTitle(" One more. ");
    		initBonus();
    		nlmn_t.setText(bonusWord);
    		nlmn_c.setText(bonusMeaning);
    	}
    }
    
    public void updateFavoriteIcon() {
    	ImageButton taggedV=(ImageButton) findViewById(R.id.hrt_bt);
    	// The icon changes only when nfvt is 0. A favourite value other than 0 or 7 leaves the
    	// icon as it is.
    	if(nfvt==0) {
    		if(currentA==0){
    			if(bonusFav==0){
    				taggedV.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    			} else if (bonusFav==7){
    				taggedV.setImageResource(R.drawable.ic_favorite_white_36dp);
    			}	
    		}
    		if(currentA==1){
    			if(nlfv==0){
    				taggedV.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    			} else if (nlfv==7){
    				taggedV.setImageResource(R.drawable.ic_favorite_white_36dp);
    			}	
    		}
    	}
    }
    
    public void setupAddButton() {
    	final ImageButton addV=(ImageButton) findViewById(R.id.lwr_but);
    	addV.setImageResource(R.drawable.ic_add_white_48dp);
    	addV.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TextView nlmn_t=(TextView) findViewById(R.id.mld_t);
    	    	TextView nlmn_c=(TextView) findViewById(R.id.mld_c);
    	    	nlmn_t.setTextColor(getResources().getColor(R.color.black));
    			nlmn_c.setTextColor(getResources().getColor(R.color.black));
    			long curr = Calendar.getInstance().getTimeInMillis();
    			long gee_nerd = curr + 60000; // one minute ahead
    			// id, now, one minute ahead, twelve hours ahead, next id, count
    		    long[] doubleAy = {bonusId,curr,gee_nerd,curr + 43200000,nextId,1};
    		    db.addLearntWord(doubleAy);
    		    
    		    savedCount += 1;
    		    db.setLearntToday(savedCount);
    		    
    		    // This runs after addLearntWord and setLearntToday, so the counts it reads include
    		    // the word just added.
    		    unlockAchievements();
    		    
				addV.setImageResource(R.drawable.ic_check_black_48dp);
				goHome();
			}
    	});
    }
    
    public void goHome() {
    	Intent res = new Intent(Fu.this, Sv.class);
    	// If Sv is already in the task, the activities above it are cleared and that instance is
    	// reused instead of stacking a new one.
    	res.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(res);
        finish();
    }
    
    public void setupFavoriteButton() {
    	final ImageButton taggedV=(ImageButton) findViewById(R.id.hrt_bt);
    	if(currentA==1) {
    		taggedV.setOnClickListener(new View.OnClickListener() {
    			// The first tap reads nlfv. Later taps toggle from sht, because nlfv is not read
    			// again after setThisFavorite. 32 means marked and 46 means unmarked. If nlfv is neither 0
    			// nor 7, the first tap does nothing.
    			int sht=0;

    			@Override
    			public void onClick(View v) {
    				if(sht==0) {
    					if(nlfv==0){
    						sht=32;
    						long[] ba = {7,secondId};
    						db.setThisFavorite(ba);
    						taggedV.setImageResource(R.drawable.ic_favorite_white_36dp);
    					} else if(nlfv==7){
    						sht=46;
    						long[] ba = {0,secondId};
    						db.setThisFavorite(ba);
    						taggedV.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    					}
    				} else if(sht==32){
    					sht=46;
    					long[] ba = {0,secondId};
    					db.setThisFavorite(ba);
    					taggedV.setImageResource(R.drawable.ic_favorite_border_white_36dp);
    				} else if(sht==46) {
    					sht=32;
    					long[] ba = {7,secondId};
    					db.setThisFavorite(ba);
    					taggedV.setImageResource(R.drawable.ic_favorite_white_36dp);
    				}
    			}
    		});
    	}
    }

    @Override
    public void onBackPressed() {
    	goHome();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu bpu) {
        MenuInflater menuInflate = getMenuInflater();
        menuInflate.inflate(R.menu.bp, bpu);
        return true;
    }

    @Override
	protected void onPause(){
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		// The database is held open only while the activity is in the foreground; onResume reopens
		// it.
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
	public boolean onOptionsItemSelected(MenuItem lj) {
		int id = lj.getItemId();
		if (id == R.id.bpm_sh) {
			String tl = "";
			if (currentA==0) {
				Random rand = new Random();
				// n is 1 to 6. Values 1 and 2 name the word, and 3 to 6 give the generic line, so
				// the generic line has a 4 in 6 chance. If currentA is neither 0 nor 1, an empty
				// text is shared.
				int n = rand.nextInt(6) + 1;
				if (n==1) {tl="I just learnt "+bonusWord+" means "+bonusMeaning+" on Beginner Yiddish App! ";}
				else if (n==2) {tl="I just learnt on Beginner Yiddish App that "+bonusWord+" means "+bonusMeaning;}
				else if (n>=3) {tl="Check out Beginner Yiddish on Google Play Store !";} 
			}
			else if (currentA==1) {
				Random rand = new Random();
				int n = rand.nextInt(6) + 1;
				if (n==1) {tl="I just learnt "+lex+" means "+etl+" on Beginner Yiddish App! ";}
				else if (n==2) {tl="I just learnt on Beginner Yiddish App that "+lex+" means "+etl;}
				else if (n>=3) {tl="Check out Beginner Yiddish on Google Play Store !";} 
			}
			
			Intent bnger = new Intent();
			bnger.setAction(Intent.ACTION_SEND);
			bnger.putExtra(Intent.EXTRA_TEXT, tl);
			bnger.setType("text/plain");
			startActivity(bnger);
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
		return super.onOptionsItemSelected(lj);
	}
}
