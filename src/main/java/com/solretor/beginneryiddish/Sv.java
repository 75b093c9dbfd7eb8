/*
 * Runs a word-list screen. It reads learner progress from MediaDatabase, shows words for one of
 * six categories in a ListView, and sends taps and button presses on to other activities. onCreate
 * opens the database and loads the settings row into fields such as locked and learntToday; only
 * after that does it work out dailyGoal, the title and whether the next-word button works. Three
 * fields choose what the list shows: category is the first element and favoriteMode the second of
 * the array passed to queryByLevel, and visibilityMode picks loadWordList or loadReviewList. Moves
 * to Yn, LessonActivity2 and Bp clear the task and finish this activity, and the database is
 * closed on pause and reopened on resume.
 */
package com.solretor.beginneryiddish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Random;

public class Sv extends Activity  {
    /**
     * Time in milliseconds of the last exit hint. It is static, so every Sv instance in the
     * process shares it, and it starts at 0, which makes the first back press show the hint.
     */
    private static long back_pressed;
    MediaDatabase wordDb;
    private ImageButton favButton;
    private ImageButton visibilityButton;
    long pendingCount = 0;
    int dailyGoal = 0;
    long todayMillis = 0;
    /**
     * 77 shows the plain word list (loadWordList) and 99 the review list (loadReviewList);
     * svi_saoc and VisibilityToggle switch between the two.
     */
    int visibilityMode =77 ;
    /**
     * Either 29 or 79; it is sent as the second element of the array given to queryByLevel, and
     * svi_fvoc switches it.
     */
    int favoriteMode = 29;
    /**
     * First element of the queryByLevel array, 1 to 6, set by the six category buttons.
     */
    int category = 1 ;
    /**
     * 96 after a word list is chosen and 97 after a review list; loadWordList reinstalls the row
     * click handler only while this is 96.
     */
    int listMode = 96 ;
    private String languageCode = "za";
	final Context context = this;
    int wordId = 0 ;
	int unitNo = 0 ;
	long lastSeen = 0 ;
	String wordText = " ";
	long dueTime = 0 ;
	String meaningText = " ";
	int learnCount = 0 ;
    int learntToday = 0 ;
    int reviewCount = 0 ;
	int streak = 0 ;
	/**
	 * Read from column 10 of the settings row. Any value other than 0 blocks categories 2 to 6 and
	 * both toggle buttons, and leaves dailyGoal at 0.
	 */
	int locked = 0 ;
	int pendingUpdates = 0 ;
	long lastUpdate = 0 ;
	String pronunciation = " ";
	int sortOrder = 0;
	String transliteration = " ";
    int batchSize = 0;
    String sourceText = " ";
    String hintText = " ";
    int wordsToday = 0;
    long startTime = 0 ;
    long endTime = 0;
	int flagA = 0 ;
	int flagB = 0 ;
	String label = " " ;
    long sessionStart = 0 ;
    // Tints the list headers when a row's "dta" value is zero.
    private class ColumnBinder implements SimpleCursorAdapter.ViewBinder {
        @Override
        public boolean setViewValue (View view, Cursor cursor, int columnIndex) {
            if (columnIndex==cursor.getColumnIndex("dta")) {
                long pending = cursor.getLong(columnIndex);
                if (pending == 0) {
                    tintHeaders();
                }
                // The dta column is claimed even when its value is nonzero, so its view never
                // receives default text.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Installs the row click handler only for 96; any other value leaves whatever handler the list
     * already has.
     */
    private void setupListClicks(int pListMode) {
        if(pListMode==96) {
            ListView list = (ListView) findViewById(R.id.svm);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // id is the row id the adapter takes from the cursor; the cast to int keeps
                    // only its low 32 bits, and that value is sent on as the word id.
                    int iid = (int) id;
                    Bundle dataBundle = null;
                    Intent launch = null;
                    // A count of exactly 1 opens Yn with request 14; every other count, including
                    // 0 or duplicates, opens LessonActivity2 with request 15.
                    long unmarked = wordDb.countUnmarkedById(id);
                    if (unmarked == 1) {
                        dataBundle = new Bundle();
                        int request = 14;
                        int wordId = iid;
                        int rr_Id = 0;
                        int[] param = {request, wordId, rr_Id};
                        // The two target activities read different keys ("yk_gx" for Yn, "bk_gx"
                        // for LessonActivity2) and arrays of different length, so the key and the array shape
                        // must change together.
                        dataBundle.putIntArray("yk_gx", param);
                        launch = new Intent(Sv.this, Yn.class);
                    } else {
                        dataBundle = new Bundle();
                        int request = 15;
                        int wordId = iid;
                        int[] param = {request, wordId};
                        dataBundle.putIntArray("bk_gx", param);
                        launch = new Intent(Sv.this, LessonActivity2.class);
                    }
                    launch.putExtras(dataBundle);
                    // Clearing the task and then finishing leaves no Sv below the new activity, so
                    // Back from there does not return here.
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launch);
                    finish();
                }
            });
        }
    }

    /**
     * Copies each row of the cursor into the fields. With several rows the last row wins; with no
     * rows every field keeps its initial value, so locked stays 0. The cursor is closed here, so
     * callers must not use it afterwards.
     */
    private void loadProgress(Cursor progress) {
        if (progress.moveToFirst()) {
            do {
				// Column positions are fixed: indexes 0 to 10 fill the fields in the order below,
				// so the settings query must keep that column order.
				wordId = progress.getInt(0);
                lastSeen = progress.getLong(1) ;
				dueTime = progress.getLong(2) ;
                learnCount = progress.getInt(3) ;
				reviewCount = progress.getInt(4) ;
				unitNo = progress.getInt(5) ;
				wordText = progress.getString(6) ;
				meaningText = progress.getString(7) ;
                learntToday = progress.getInt(8);
                streak = progress.getInt(9);
                locked=progress.getInt(10);
            } while (progress.moveToNext());
        }
        progress.close();
    }

    /**
     * Shows the plain list for p, where p[0] is the category and p[1] the favoriteMode value, for
     * example {3, 79}. Each row shows columns ph, uit and ott in the sv_ln row layout.
     */
    void loadWordList(int[] p) {
        int [] list=p;
        Cursor progress = wordDb.queryByLevel(list);
        String [] columns= new String [] {"ph","uit","ott"};
        int [] layout=new int [] {R.id.scre,R.id.tic_p,R.id.eli_y};
        SimpleCursorAdapter pendingWords = new SimpleCursorAdapter(this, R.layout.sv_ln, progress, columns, layout);
        ListView list1 = (ListView) findViewById(R.id.svm);
        // The cursor of the adapter that this one replaces is closed.
        if (list1.getAdapter() != null) ((SimpleCursorAdapter) list1.getAdapter()).getCursor().close();
        list1.setAdapter(pendingWords);
        // Reads the field, not the argument, so callers that set listMode only after this call
        // keep the click handler the list already holds.
        if(this.listMode==96) {
            setupListClicks(96);
        }
    }

    private void initDatabase() {
        wordDb = new MediaDatabase(this);
        wordDb.open();
    }

     /**
      * Follows the same steps as loadWordList but adds a fourth column, mea, uses the lv_ln row
      * layout and ColumnBinder, and never touches the row click handler.
      */
     final void loadReviewList(int[] p) {
        int [] list=p;
        Cursor progress = wordDb.queryByLevel(list);
        String [] columns= new String [] {"ph","mea","uit","ott"};
        int [] layout=new int [] {R.id.ccre,R.id.mrsu,R.id.tic_p,R.id.eli_y};
        SimpleCursorAdapter pendingWords = new SimpleCursorAdapter(this, R.layout.lv_ln, progress, columns, layout);
        pendingWords.setViewBinder(new ColumnBinder());
        ListView list1 = (ListView) findViewById(R.id.svm);
        // The cursor of the adapter that this one replaces is closed.
        if (list1.getAdapter() != null) ((SimpleCursorAdapter) list1.getAdapter()).getCursor().close();
        list1.setAdapter(pendingWords);
    }

    /**
     * Must run after initDatabase, since it queries wordDb, and before anything in onCreate reads
     * locked or learntToday.
     */
    private void loadTodayWords() {
        Cursor progress = wordDb.getSettings();
        loadProgress(progress);
    }

    /**
     * Searches the activity's whole view tree, not a particular row, for the two ids and turns
     * both white.
     */
    private void tintHeaders() {
        TextView header1 = (TextView) findViewById(R.id.ccre);
        TextView header2 = (TextView) findViewById(R.id.mrsu);
        header1.setTextColor(getResources().getColor(R.color.white));
        header2.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Registered only while the daily goal is not yet met (see onCreate); each press decides again
     * using the current database counts.
     */
    private void setupNextWordButton() {
        ImageButton nextWord = (ImageButton) findViewById(R.id.svi_aa);
        nextWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts words due at todayMillis, the time fixed in onCreate, not the time of the
                // press.
                long timeDue = wordDb.countDue(todayMillis);
                int listMode = 0;
                if (timeDue < 1) {
                    // The local listMode shadows the field. Example with dailyGoal 12: learntToday
                    // 11 gives 11 <= 11, so the review opens; learntToday 12 gives 0 and nothing
                    // happens.
                    listMode = (timeDue <= 0 & learntToday <= dailyGoal - 1) ? 1 : 0;
                } else {
                    Random r = new Random();
                    // nextInt(3) + 1 is 1, 2 or 3 with equal chance, so about one press in three
                    // opens Yn.
                    int rnumber = r.nextInt(3) + 1;
                    if (rnumber == 1) {
                        Bundle dataBundle = new Bundle();
                        int request = 77;
                        // Yn receives request 77 with word 999 and rr_Id 0, not a tapped row's id.
                        int tWord = 999;
                        int rr_Id = 0;
                        int[] param = {request, tWord, rr_Id};
                        dataBundle.putIntArray("yk_gx", param);
                        Intent launch = new Intent(Sv.this, Yn.class);
                        launch.putExtras(dataBundle);
                        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(launch);
                        finish();
                        return;
                    } else {
                        // The other two presses in three open the review below the goal, as
                        // with nothing due.
                        listMode = (rnumber > 1 & timeDue >= 1 & learntToday <= dailyGoal - 1) ? 1 : 0;
                    }
                }
                // Stays 0, so the press does nothing, once learntToday reaches dailyGoal.
                if (listMode == 1) {
                    openReviewActivity();
                }
            }
        });
    }

    /**
     * Category 1 starts selected with white text and the other five are black. Each handler loads
     * its own category with the current favoriteMode into the list that visibilityMode picks, then
     * recolours so that only its own button is white.
     */
    private void setupCategoryButtons() {
        final Button s = (Button) findViewById(R.id.bt_s);
        final Button d = (Button) findViewById(R.id.bt_d);
        final Button t = (Button) findViewById(R.id.bt_t);
        final Button e = (Button) findViewById(R.id.bt_e);
        final Button l = (Button) findViewById(R.id.bt_l);
        final Button m = (Button) findViewById(R.id.bt_m);
        s.setTextColor(getResources().getColor(R.color.white));
        d.setTextColor(getResources().getColor(R.color.black));
        t.setTextColor(getResources().getColor(R.color.black));
        e.setTextColor(getResources().getColor(R.color.black));
        l.setTextColor(getResources().getColor(R.color.black));
        m.setTextColor(getResources().getColor(R.color.black));
        // Unlike the other five, this handler also runs when locked is nonzero, so category 1 can
        // always be reached.
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] p = {1, 29};
                int[] p2 = {1, 79};
                if (visibilityMode == 77) {
                    if (favoriteMode == 29) {
                        loadWordList(p);
                        listMode = 96;
                    } else if (favoriteMode == 79) {
                        loadWordList(p2);
                        listMode = 96;
                    }
                } else if (visibilityMode == 99) {
                    if (favoriteMode == 29) {
                        loadReviewList(p);
                        listMode = 97;
                    } else if (favoriteMode == 79) {
                        loadReviewList(p2);
                        listMode = 97;
                    }
                }
                // category and the colours still update when neither mode held a known value and
                // no list was loaded.
                category = 1;
                s.setTextColor(getResources().getColor(R.color.white));
                d.setTextColor(getResources().getColor(R.color.black));
                t.setTextColor(getResources().getColor(R.color.black));
                e.setTextColor(getResources().getColor(R.color.black));
                l.setTextColor(getResources().getColor(R.color.black));
                m.setTextColor(getResources().getColor(R.color.black));
            }
        });
        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] p = {2, 29};
                int[] p2 = {2, 79};
                // A nonzero locked makes the press do nothing at all, including the category
                // change and the recolouring.
                if (locked == 0) {
                    if (visibilityMode == 77) {
                        if (favoriteMode == 29) {
                            loadWordList(p);
                            listMode = 96;
                        } else if (favoriteMode == 79) {
                            loadWordList(p2);
                            listMode = 96;
                        }
                    } else if (visibilityMode == 99) {
                        if (favoriteMode == 29) {
                            loadReviewList(p);
                            listMode = 97;
                        } else if (favoriteMode == 79) {
                            loadReviewList(p2);
                            listMode = 97;
                        }
                    }
                    category = 2;
                    s.setTextColor(getResources().getColor(R.color.black));
                    d.setTextColor(getResources().getColor(R.color.white));
                    t.setTextColor(getResources().getColor(R.color.black));
                    e.setTextColor(getResources().getColor(R.color.black));
                    l.setTextColor(getResources().getColor(R.color.black));
                    m.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] p = {3, 29};
                int[] p2 = {3, 79};
                if (locked == 0) {
                    if (visibilityMode == 77) {
                        if (favoriteMode == 29) {
                            // Set before loadWordList here, unlike the other buttons, so that call
                            // reinstalls the row click handler even when a review list was
                            // showing.
                            listMode = 96;
                            loadWordList(p);
                        } else if (favoriteMode == 79) {
                            listMode = 96;
                            loadWordList(p2);
                        }
                    } else if (visibilityMode == 99) {
                        if (favoriteMode == 29) {
                            loadReviewList(p);
                            listMode = 97;
                        } else if (favoriteMode == 79) {
                            loadReviewList(p2);
                            listMode = 97;
                        }
                    }
                    category = 3;
                    s.setTextColor(getResources().getColor(R.color.black));
                    d.setTextColor(getResources().getColor(R.color.black));
                    t.setTextColor(getResources().getColor(R.color.white));
                    e.setTextColor(getResources().getColor(R.color.black));
                    l.setTextColor(getResources().getColor(R.color.black));
                    m.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] p = {4, 29};
                int[] p2 = {4, 79};
                if (locked == 0) {
                    if (visibilityMode == 77) {
                        if (favoriteMode == 29) {
                            loadWordList(p);
                            listMode = 96;
                        } else if (favoriteMode == 79) {
                            loadWordList(p2);
                            listMode = 96;
                        }
                    } else if (visibilityMode == 99) {
                        if (favoriteMode == 29) {
                            loadReviewList(p);
                            listMode = 97;
                        } else if (favoriteMode == 79) {
                            loadReviewList(p2);
                            listMode = 97;
                        }
                    }
                    category = 4;
                    s.setTextColor(getResources().getColor(R.color.black));
                    d.setTextColor(getResources().getColor(R.color.black));
                    t.setTextColor(getResources().getColor(R.color.black));
                    e.setTextColor(getResources().getColor(R.color.white));
                    l.setTextColor(getResources().getColor(R.color.black));
                    m.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] p = {5, 29};
                int[] p2 = {5, 79};
                if (locked == 0) {
                    if (visibilityMode == 77) {
                        if (favoriteMode == 29) {
                            loadWordList(p);
                            listMode = 96;
                        } else if (favoriteMode == 79) {
                            loadWordList(p2);
                            listMode = 96;
                        }
                    } else if (visibilityMode == 99) {
                        if (favoriteMode == 29) {
                            loadReviewList(p);
                            listMode = 97;
                        } else if (favoriteMode == 79) {
                            loadReviewList(p2);
                            listMode = 97;
                        }
                    }
                    category = 5;
                    s.setTextColor(getResources().getColor(R.color.black));
                    d.setTextColor(getResources().getColor(R.color.black));
                    t.setTextColor(getResources().getColor(R.color.black));
                    e.setTextColor(getResources().getColor(R.color.black));
                    l.setTextColor(getResources().getColor(R.color.white));
                    m.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] p = {6, 29};
                int[] p2 = {6, 79};
                if (locked == 0) {
                    if (visibilityMode == 77) {
                        if (favoriteMode == 29) {
                            loadWordList(p);
                            listMode = 96;
                        } else if (favoriteMode == 79) {
                            loadWordList(p2);
                            listMode = 96;
                        }
                    } else if (visibilityMode == 99) {
                        if (favoriteMode == 29) {
                            loadReviewList(p);
                            listMode = 97;
                        } else if (favoriteMode == 79) {
                            loadReviewList(p2);
                            listMode = 97;
                        }
                    }
                    category = 6;
                    s.setTextColor(getResources().getColor(R.color.black));
                    d.setTextColor(getResources().getColor(R.color.black));
                    t.setTextColor(getResources().getColor(R.color.black));
                    e.setTextColor(getResources().getColor(R.color.black));
                    l.setTextColor(getResources().getColor(R.color.black));
                    m.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Only registers the click handler; the store page opens with an ACTION_VIEW intent when the
     * button is pressed.
     */
    private void openStorePage() {
        ImageButton storePage = (ImageButton) findViewById(R.id.svi_sho);
        storePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Where market is Google Play
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solretor.beginneryiddish"));
                startActivity(intent);
            }
        });
    }

    private void setupShareButton() {
        ImageButton shareButton = (ImageButton) findViewById(R.id.svi_sha);
        shareButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random r = new Random();
                // Picks one of three messages with equal chance; the second one also adds a
                // trailing space to the closing marker.
                int rnumber = r.nextInt(3) + 1;
                String msg="";
                String end=" <";
                String url="https://play.google.com/store/apps/details?id=com.solretor.beginneryiddish";
                if(rnumber==1) {
                    msg="Checkout 'Beginner Yiddish' Android App.   ";
                } else if(rnumber==2) {
                    msg="I'm learning Yiddish with 'Beginner Yiddish' Android App. ";
                    end=" < ";
                } else {
                    msg="Word by word. Beginner Yiddish android app. ";
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                // The text is the message, then " > ", the link and the end marker; for the third
                // message that gives "Word by word. Beginner Yiddish android app.  > " followed by
                // the link and " <".
                intent.putExtra(Intent.EXTRA_TEXT, msg +" >"
                        +" "+url +end);
                intent.setType("text/plain");
                startActivity(intent);

            }
        });
    }

    /**
     * Opens Bp with bk_gx set to {57, 0}; like the list taps, it clears the task and finishes Sv.
     */
    private void openReviewActivity() {
        Bundle sendData = new Bundle();
        int [] param={57,0};
        sendData.putIntArray("bk_gx", param);
        Intent launch = new Intent(Sv.this, Bp.class);
        launch.putExtras(sendData);
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launch);
        finish();
    }

    /**
     * Only registers the handler; a press opens the policy page with ACTION_VIEW.
     */
    private void setupPrivacyButton() {
        final Button pp = (Button) findViewById(R.id.svi_ul);
        pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://app-policy.example/pp.html"));
                startActivity(intent);
            }
        });
    }

    /**
     * Shown when a back press is not confirmed; the time it records starts the 1500 ms window that
     * onBackPressed checks.
     */
    public void showExitHint() {
        Context context=getBaseContext();
        CharSequence text = "Press again to exit!";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        // Centred horizontally with a y offset of 300 pixels.
        toast.setGravity(Gravity.CENTER_HORIZONTAL,0,300);
        toast.show();
        back_pressed=System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        long currentTime=System.currentTimeMillis();
        // Example: a hint at 10000 ms and a press at 11200 give 11500 > 11200, so the default back
        // action runs; a press at 11600 shows the hint again and restarts the window.
        if (back_pressed+1500 > currentTime) {
            super.onBackPressed();
            return;
        } else {
            showExitHint();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.y_sv);
        ActionBar bar=getActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        bar.setBackgroundDrawable(colorDrawable);
        // Order matters: the database opens first, the settings row then sets locked and
        // learntToday, and only after that are dailyGoal, the title and the next-word button
        // worked out.
        initDatabase();
        loadTodayWords();
        setupPrivacyButton();
        // When locked is nonzero, dailyGoal stays 0, so learntToday >= dailyGoal holds below and
        // the next-word button is disabled.
        if (locked == 0) {
            dailyGoal = 12;
        }
        Calendar calendar = Calendar.getInstance();
        todayMillis = calendar.getTimeInMillis();
        // markPendingUpTo runs only when countPendingPh finds at least one entry up to the current
        // time; with none the call is skipped.
        pendingCount = wordDb.countPendingPh(todayMillis);
        if (pendingCount >= 1) {
            wordDb.markPendingUpTo(todayMillis);
        }
        // Example: learntToday 5 with a goal of 12 gives "5 /12 words learnt today."
        bar.setTitle(Integer.toString(learntToday) + " /" + dailyGoal + " words learnt today.");
        openStorePage();
        setupShareButton();
        ImageButton nextWord = (ImageButton) findViewById(R.id.svi_aa);
        // Once the goal is met, the button shows the plus-one icon, is disabled and gets no click
        // handler.
        if (learntToday >= dailyGoal) {
            nextWord.setImageResource(R.drawable.ic_exposure_plus_1_black_36dp);
            nextWord.setEnabled(false);
        } else {
            setupNextWordButton();
        }
        // The first list uses category at its initial value 1 and favoriteMode 29; listMode is
        // still 96, so loadWordList installs the row click handler.
        int[] listBy29 = {category, 29};
        loadWordList(listBy29);
        if (listMode == 96) {
            setupListClicks(96);
        }
        setupCategoryButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sv, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wordDb.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The database is closed whenever the activity leaves the foreground and reopened in
        // onResume, so handlers that query wordDb rely on the activity being resumed.
        super.onPause();
        wordDb.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, which has already opened the database through
        // initDatabase.
        wordDb.open();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The two toggle buttons are stored in fields here, so svi_fvoc and svi_saoc depend on
        // onStart having run.
        favButton = (ImageButton) findViewById(R.id.svi_fv);
        visibilityButton = (ImageButton) findViewById(R.id.svi_sa);
        // When locked is nonzero, the buttons are neither enabled nor given mode icons and keep
        // whatever the layout sets.
        if (locked == 0) {
            favButton.setEnabled(true);
            visibilityButton.setEnabled(true);
            if (favoriteMode == 29) {
                favButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
            } else if (favoriteMode == 79) {
                favButton.setImageResource(R.drawable.ic_favorite_white_36dp);
            }
            if (visibilityMode == 77) {
                visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
            } else if (visibilityMode == 99) {
                visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
            }
        }
    }

    /**
     * Takes a View, the shape a layout onClick attribute needs. Flips favoriteMode between 29 and
     * 79 and reloads the current category with the new value in the current view. Example:
     * category 3, favoriteMode 29 and visibilityMode 77 load {3, 79} as a word list, then show the
     * filled icon and store 79.
     */
    public void svi_fvoc(View v) {
        if(locked==0) {
            if (favoriteMode == 29) {
                if (visibilityMode == 77) {
                    int[] p = {category, 79};
                    loadWordList(p);
                    listMode = 96;
                } else if (visibilityMode == 99) {
                    int[] p = {category, 79};
                    loadReviewList(p);
                    listMode = 97;
                }
                favButton.setImageResource(R.drawable.ic_favorite_white_36dp);
                favoriteMode = 79;
            } else if (favoriteMode == 79) {
                if (visibilityMode == 77) {
                    int[] p = {category, 29};
                    loadWordList(p);
                    listMode = 96;
                } else if (visibilityMode == 99) {
                    int[] p = {category, 29};
                    loadReviewList(p);
                    listMode = 97;
                }
                favButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                favoriteMode = 29;
            }

        }
    }

    /**
     * Flips visibilityMode between 77 and 99 and reloads the current category and favoriteMode as
     * a review list or a word list. listMode is set before loading, so switching back to the word
     * list reinstalls the row click handler. Does nothing when locked is nonzero.
     */
    public void svi_saoc(View v) {
        if (locked == 0) {
            if (visibilityMode == 77) {
                listMode = 97;
                if (favoriteMode == 29) {
                    int[] p = {category, 29};
                    loadReviewList(p);
                } else if (favoriteMode == 79) {
                    int[] p = {category, 79};
                    loadReviewList(p);
                }
                visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
                visibilityMode = 99;
            } else if (visibilityMode == 99) {
                listMode = 96;
                if (favoriteMode == 29) {
                    int[] p = {category, 29};
                    loadWordList(p);
                    listMode = 96;
                } else if (favoriteMode == 79) {
                    int[] p = {category, 79};
                    loadWordList(p);
                    listMode = 96;
                }
                visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
                visibilityMode = 77;
            }
        }
    }



}
