/*
 * Wraps a prepackaged SQLite database holding a one-row settings table "sct" and an item table
 * "mnt", and turns the app's int and long arrays into queries and updates on them. Callers
 * construct it, call open(), which stores the writable database in a static field that every other
 * method reads, and call close() when done. Items move through numbered uit stages:
 * scheduleFromLevel moves one row up or down, the rescheduleStage methods and resetFlags move
 * every row whose dlr has passed, and markPendingUpTo sets the ott mark that queryRandom, countDue
 * and countUnmarkedById read. The settings setters each write one column of row _id 1, which
 * getSettings reads back.
 */
package com.solretor.beginneryiddish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MediaDatabase {

    /**
     * Millisecond lengths used for scheduling offsets, for example 86400000 = 24 * 60 * 60 * 1000.
     */
    long dayMillis = 86400000, minuteMillis = 60000, hourMillis = 3600000;
    /**
     * Every settings setter updates only the sct row with _id 1, the same row getSettings reads.
     */
    String settingsWhere = "_id = 1";

    private final Context context;
    /**
     * Static, so it is shared by every instance; a later open() on any instance replaces it, and
     * every query fails until open() has run at least once.
     */
    private static SQLiteDatabase database;

    AssetOpenHelper helper;

    public MediaDatabase(Context ctx) {
        this.context = ctx;
        helper = new AssetOpenHelper(context);
    }

    /**
     * Returns this so construction and opening can be chained; the asset helper is what creates
     * the database on first use.
     */
    public MediaDatabase open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /**
     * DISTINCT query with limit 1 on row _id 1; the cursor is moved to its first row so callers
     * can read columns at once, and callers own and must close it.
     */
    public Cursor getSettings() {
        String[] projection = new String[] {
                "_id",
                "cd",
                "fda",
                "noq",
                "sio",
                "sit",
                "svc",
                "sxt",
                "noa",
                "sor",
                "nsc"
        };
        String selectionString = "_id = 1";
        String limit = "1";
        Cursor cursor = database.query(true, "sct", projection,
                selectionString, null, null, null, null, limit);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * The id is concatenated into the selection, so exactly the row with that _id, if any, is
     * returned; moveToFirst returns false and the cursor has no current row when none matches.
     */
    public Cursor getMediaById(int mediaId) {
        String[] projection = new String[] {
                "_id",
                "ph",
                "mea",
                "pro",
                "vl",
                "rfq",
                "dlr",
                "uio",
                "uit",
                "vcu",
                "dta",
                "fav",
                "otr",
                "ott",
                "odt",
                "nw",
                "len"
        };
        String selectionString = "_id = " + mediaId;
        String limit = "1";
        Cursor cursor = database.query(true, "mnt", projection,
                selectionString, null, null, null, null, limit);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * intsNeeded[0] is the level and intsNeeded[1] the filter code; the limit stays null, so every
     * matching row is returned, newest uio first.
     */
    public Cursor queryByLevel(int[] intsNeeded) {
        int level = intsNeeded[0];
        int filter = intsNeeded[1];
        String limit = null;
        String quizWhere = " ";
        String[] projection = new String[] {
                "_id",
                "ph",
                "mea",
                "pro",
                "vl",
                "rfq",
                "dlr",
                "uio",
                "uit",
                "vcu",
                "dta",
                "fav",
                "ott"
        };
        // 29 picks items of exactly this level with a nonzero rfq, and 79 adds fav = 7. Any other
        // value leaves no selection, which returns every row.
        switch (filter){
            case 29:
                quizWhere = "rfq != 0 and vl = " + level;
                break;
            case 79:
                quizWhere = "rfq != 0 and vl = " + level + " and fav = 7";
                break;
            default:
                quizWhere = null;
        }


        Cursor cursor =
                database.query(true, "mnt", projection, quizWhere, null,
                        null, null, " uio DESC ", limit);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }



    /**
     * Each call returns at most one row, because ORDER BY RANDOM() is combined with limit 1.
     */
    public Cursor queryRandom(int[] intsNeeded) { //the first value selects the query type, the second the level
        int typeOfQuiz = intsNeeded[0];
        int level = intsNeeded[1];
        String limit = "1";
        String quizWhere;
        String quizOrder = "RANDOM()";
        String[] projection = new String[] {
                "_id",
                "ph",
                "mea",
                "pro",
                "vl",
                "rfq",
                "dlr",
                "uio",
                "uit",
                "vcu",
                "dta",
                "fav",
                "otr",
                "ott",
                "odt",
                "nw",
                "len"
        };
        // Codes 90 and 97 widen the level filter to cover every level from 1 up to the given one;
        // levels 6 to 8 drop the level test entirely. Unknown codes or levels fall back to no
        // selection, over the whole table.
        switch (typeOfQuiz){
            // Code 99 takes any row with dta 0, and 101 narrows that to rows whose nw equals the
            // given level.
            case 99:
                quizWhere = "dta = 0 ";
                break;
            case 101:
                quizWhere = "dta = 0 and nw = " + level;
                break;
            case 90:
                if(level == 1){
                    quizWhere = "vl = 1 and dta = 0 and otr = 0";}
                else if(level == 2){
                    quizWhere = "(vl = 1  or  vl = 2) and dta = 0 and otr = 0";}
                else if(level == 3){
                    quizWhere = "(vl = 1  or  vl = 2 or vl=3) and dta = 0 and otr = 0";}
                else if(level == 4){
                    quizWhere = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4) and dta = 0 and otr = 0";}
                else if(level == 5){
                    quizWhere = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4 or vl = 5) and dta = 0 and otr = 0";}
                else if(level == 6 || level == 7 || level ==8){
                    quizWhere = "dta = 0 and otr = 0";}
                else quizWhere = null;
                break;
            // Example: code 97 with level 2 gives "(vl = 1 or vl = 2) and dta != 0 and vcu = 'a'
            // and ott = '?'", so only rows of levels 1 to 2 that markPendingUpTo has marked and
            // that still carry vcu 'a' can be drawn.
            case 97:
                if(level == 1){
                    quizWhere = "vl = 1 and dta != 0 and vcu = 'a' and ott = '?'";}
                else if(level == 2){
                    quizWhere = "(vl = 1  or  vl = 2) and dta != 0 and vcu = 'a' and ott = '?'";}
                else if(level == 3){
                    quizWhere = "(vl = 1  or  vl = 2 or vl=3) and dta != 0 and vcu = 'a' and ott = '?'";}
                else if(level == 4){
                    quizWhere = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4) and dta != 0 and vcu = 'a' and ott = '?'";}
                else if(level == 5){
                    quizWhere = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4 or vl = 5) and dta != 0 and vcu = 'a' and ott = '?'";}
                else if(level == 6 || level == 7 || level ==8){
                    quizWhere = "dta != 0 and vcu = 'a' and ott = '?'";}
                else quizWhere = null;
                break;
            default:
                quizWhere = null;
        }
        Cursor cursor =
                database.query(true, "mnt", projection, quizWhere, null,
                        null, null, quizOrder, limit);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }


    /**
     * longsNeeded must hold at least six values: [0] the row _id, then dta, rfq, dlr, uio and uit
     * in that order.
     */
    public void addLearntWord(long[] longsNeeded) {
        String localWhere = "_id = " + longsNeeded[0];
        ContentValues localValues = new ContentValues();
        localValues.put("dta", longsNeeded[1]);
        localValues.put("rfq", longsNeeded[2]);
        localValues.put("dlr",  longsNeeded[3]);
        localValues.put("uio",  longsNeeded[4]);
        localValues.put("uit",  longsNeeded[5]);

        database.update("mnt", localValues, localWhere, null);
    }

    /**
     * Note the order is reversed from addLearntWord: [0] is the fav value and [1] the row _id.
     */
    public void setThisFavorite(long[] longsNeeded) {
        long favorite = longsNeeded[0];
        String localWhere = "_id = " + longsNeeded[1];
        ContentValues localValues = new ContentValues();
        localValues.put("fav", favorite);
        database.update("mnt", localValues, localWhere, null);
    }
    /**
     * stringsNeeded[0] is the value and [1] the target; "all" sets vcu to 'a' on every row and
     * ignores the value, while any other target must parse as an integer or Integer.parseInt
     * throws NumberFormatException.
     */
    public void setThisVcu(String[] stringsNeeded) {
        String vcu = stringsNeeded[0];
        String wcu = stringsNeeded[1];
        ContentValues  localValues = new ContentValues();
        localValues.put("vcu", vcu);
        ContentValues  fValues = new ContentValues();
        fValues.put("vcu", "a");
        if(wcu.equals("all")){
            database.update("mnt", fValues, null, null);}
        else {
            int phId = Integer.parseInt(wcu);
            String localWhere = "_id = " + phId;
            database.update("mnt", localValues, localWhere, null);}
    }
    /**
     * When longsNeeded[1] is 79 the given otr value is ignored and every row's otr is set to 0;
     * any other id updates only that row.
     */
    public void setThisOtr(long[] longsNeeded) {
        long otr = longsNeeded[0];
        String localWhere = "_id = " + longsNeeded[1];
        ContentValues localValues = new ContentValues();
        localValues.put("otr", otr);
        ContentValues  fValues = new ContentValues();
        fValues.put("otr", 0);
        if(longsNeeded[1] == 79){
            database.update("mnt", fValues, null, null);}
        else {
            database.update("mnt", localValues, localWhere, null);}
    }

    public void setLearntToday(int learntToday) {
        ContentValues localValues = new ContentValues();
        localValues.put("noa", learntToday);
        database.update("sct", localValues, settingsWhere, null);
    }

    public void setSit(int sit) {
        ContentValues localValues = new ContentValues();
        localValues.put("sit", sit);
        database.update("sct", localValues, settingsWhere, null);
    }

    public void setCurrentDay(long currentDay) {
        ContentValues localValues = new ContentValues();
        localValues.put("cd", currentDay);
        database.update("sct", localValues, settingsWhere, null);
    }

    public void setFirstDay(long firstDay) {
        ContentValues localValues = new ContentValues();
        localValues.put("fda", firstDay);
        database.update("sct", localValues, settingsWhere, null);
    }

    public void setLevel(int level) {
        ContentValues localValues = new ContentValues();
        localValues.put("sio", level);
        database.update("sct", localValues, settingsWhere, null);
    }

    /**
     * SQLite's date() cuts the seconds to a calendar day and julianday() returns that day's
     * midnight, which ends in .5. Reading it as a long drops the half, so 0 seconds gives
     * julianday 2440587.5 and a result of 2440587. The argument must be in seconds, not
     * milliseconds, for 'unixepoch'.
     */
    public long getJulianDay(long unixSeconds) {
        String sql = "SELECT julianday(date(" + unixSeconds + ", 'unixepoch'))";
        return DatabaseUtils.longForQuery(database, sql, null);
    }


    /**
     * Rows in stage uit 1 whose dlr is at or before phToSchedule[0] get six columns zeroed, which
     * puts them back among the dta = 0 rows that queryRandom codes 90, 99 and 101 draw from.
     */
    public void resetFlags(long[] phToSchedule) {
        String masterWhere = "dta != 0 and uit = 1 and dlr <= " + phToSchedule[0];
        ContentValues masterValues = new ContentValues();
        masterValues.put("dta", 0);
        masterValues.put("rfq", 0);
        masterValues.put("dlr", 0);
        masterValues.put("uio", 0);
        masterValues.put("uit", 0);
        masterValues.put("fav", 0);
        database.update("mnt", masterValues, masterWhere, null);
    }

    /**
     * Each rescheduleStage method takes rows at stage N whose dlr is at or before today and moves
     * them to stage N - 1, setting dta to today and rfq and dlr to today plus fixed offsets. Here
     * a time T gives rfq T + 60000 and dlr T + 691200000, eight days on. The new dlr always lies
     * after today, so a row moved by one of these calls is not caught again by another on the same
     * today, whatever order they run in.
     */
    public void rescheduleStage2(long[] longsNeeded) {
        long today = longsNeeded[0];
        long fod = minuteMillis + today;
        long dlr = dayMillis * 8 + today;
        String stageWhere = "dta != 0 and uit = 2 and dlr <= " + today;
        ContentValues stageValues = new ContentValues();
        stageValues.put("dta", today);
        stageValues.put("rfq", fod);
        stageValues.put("dlr", dlr);
        stageValues.put("uit", 1);
        database.update("mnt", stageValues, stageWhere, null);
    }

    /**
     * Stage 3 to 2: rfq is ten minutes after today (600000 ms) and dlr seventeen days after.
     */
    public void rescheduleStage3(long[] longsNeeded) {
        long today = longsNeeded[0];
        long fod = minuteMillis * 10 + today;
        long dlr = dayMillis * 17 + today;
        String stageWhere = "dta != 0 and uit = 3 and dlr <= " + today;
        ContentValues stageValues = new ContentValues();
        stageValues.put("dta", today);
        stageValues.put("rfq", fod);
        stageValues.put("dlr", dlr);
        stageValues.put("uit", 2);
        database.update("mnt", stageValues, stageWhere, null);
    }

    /**
     * Stage 4 to 3: rfq is one hour after today and dlr twenty-seven days after.
     */
    public void rescheduleStage4(long[] longsNeeded) {
        long today = longsNeeded[0];
        long fod = hourMillis + today;
        long dlr = dayMillis * 27 + today;
        String stageWhere = "dta != 0 and uit = 4 and dlr <= " + today;
        ContentValues stageValues = new ContentValues();
        stageValues.put("dta", today);
        stageValues.put("rfq", fod);
        stageValues.put("dlr", dlr);
        stageValues.put("uit", 3);
        database.update("mnt", stageValues, stageWhere, null);
    }

    /**
     * Stage 5 to 4: rfq is eight hours after today (28800000 ms) and dlr thirty-six days after.
     */
    public void rescheduleStage5(long[] longsNeeded) {
        long today = longsNeeded[0];
        long fod = hourMillis * 8 + today;
        long dlr = dayMillis * 36 + today;
        String stageWhere = "dta != 0 and uit = 5 and dlr <= " + today;
        ContentValues stageValues = new ContentValues();
        stageValues.put("dta", today);
        stageValues.put("rfq", fod);
        stageValues.put("dlr", dlr);
        stageValues.put("uit", 4);
        database.update("mnt", stageValues, stageWhere, null);
    }

    /**
     * Stage 6 to 5: rfq is one day after today and dlr forty-five days after.
     */
    public void rescheduleStage6(long[] longsNeeded) {
        long today = longsNeeded[0];
        long fod = dayMillis * 1 + today;
        long dlr = dayMillis * 45 + today;
        String stageWhere = "dta != 0 and uit = 6 and dlr <= " + today;
        ContentValues stageValues = new ContentValues();
        stageValues.put("dta", today);
        stageValues.put("rfq", fod);
        stageValues.put("dlr", dlr);
        stageValues.put("uit", 5);
        database.update("mnt", stageValues, stageWhere, null);
    }

    /**
     * Stage 7 to 6: rfq is three days after today and dlr fifty-three days after.
     */
    public void rescheduleStage7(long[] longsNeeded) {
        long today = longsNeeded[0];
        long fod = dayMillis * 3 + today;
        long dlr = dayMillis * 53 + today;
        String stageWhere = "dta != 0 and uit = 7 and dlr <= " + today;
        ContentValues stageValues = new ContentValues();
        stageValues.put("dta", today);
        stageValues.put("rfq", fod);
        stageValues.put("dlr", dlr);
        stageValues.put("uit", 6);
        database.update("mnt", stageValues, stageWhere, null);
    }

    /**
     * Stage 8 to 7: rfq is eight days after today and dlr sixty-two days after.
     */
    public void rescheduleStage8(long[] longsNeeded) {
        long today = longsNeeded[0];
        long fod = dayMillis * 8 + today;
        long dlr = dayMillis * 62 + today;
        String stageWhere = "dta != 0 and uit = 8 and dlr <= " + today;
        ContentValues stageValues = new ContentValues();
        stageValues.put("dta", today);
        stageValues.put("rfq", fod);
        stageValues.put("dlr", dlr);
        stageValues.put("uit", 7);
        database.update("mnt", stageValues, stageWhere, null);
    }


    /**
     * longsNeeded holds today, the row _id, a flag and the row's current uit. Flag 321 moves the
     * row down one stage with the same offsets as the matching rescheduleStage method. Flag 789
     * moves it up one stage with the next stage's offsets. Any other flag or uit leaves rfq, dlr
     * and uit at 0 and only writes today into dta.
     */
    public void scheduleFromLevel(long[] longsNeeded) {
        long sTod = longsNeeded[0];
        long sId = longsNeeded[1];
        long sFlag = longsNeeded[2];
        long sUit = longsNeeded[3];
        long fod = 0, dlr = 0, uit = 0;
        if(sFlag == 321){
            // Under flag 321 a row at uit 1 falls through every branch below, so dta, rfq, dlr and
            // uit are all written as 0.
            if (sUit == 1){  sTod = 0;  }
            if (sUit == 2){//stage 2
                fod = sTod + minuteMillis;//first date to review 1 minute from now
                dlr = sTod + (8 * dayMillis);
                uit = 1;} //next iteration
            else if (sUit == 3){//stage 3
                fod = sTod + (minuteMillis * 10);//first date to review 10 minutes from now
                dlr = sTod + (17 * dayMillis);
                uit = 2;} //next iteration
            else if (sUit == 4){//stage 4
                fod = sTod + (hourMillis);//first date to review 1 hour from now
                dlr = sTod + (27 * dayMillis);
                uit = 3;} //next iteration
            else if (sUit == 5){//stage 5
                fod = sTod + (hourMillis * 8);//first date to review 8 hours from now
                dlr = sTod + (36 * dayMillis);
                uit = 4;} //next iteration
            else if (sUit == 6){//stage 6
                fod = sTod + (dayMillis);//first date to review in 1 day
                dlr = sTod + (45 * dayMillis);
                uit = 5;} //next iteration
            else if (sUit == 7){//stage 7
                fod = sTod + (3 * dayMillis);//first date to review in 3 days
                dlr = sTod + (53 * dayMillis);
                uit = 6;} //next iteration
            else if (sUit == 8){//stage 8
                fod = sTod + (8 * dayMillis);//first date to review in 8 days
                dlr = sTod + (62 * dayMillis);
                uit = 7;} //next iteration
        }
        else if(sFlag == 789){
            // Example: flag 789 with uit 3 and today T writes rfq T + 28800000, dlr T + 36 days
            // and uit 4.
            if (sUit == 0){//stage 1
                fod = sTod + minuteMillis;//first date to review 1 minute from now
                dlr = sTod + (8 * dayMillis);
                uit = 1;} //next iteration
            if (sUit == 1){//stage 2
                fod = sTod + (minuteMillis * 10);//first date to review 10 minutes from now
                dlr = sTod + (17 * dayMillis);
                uit = 2;} //next iteration
            else if (sUit == 2){//stage 3
                fod = sTod + (hourMillis);//first date to review 1 hour from now
                dlr = sTod + (27 * dayMillis);
                uit = 3;} //next iteration
            else if (sUit == 3){//stage 4
                fod = sTod + (hourMillis * 8);//first date to review 8 hours from now
                dlr = sTod + (36 * dayMillis);
                uit = 4;} //next iteration
            else if (sUit == 4){//stage 5
                fod = sTod + (dayMillis);//first date to review in 1 day
                dlr = sTod + (45 * dayMillis);
                uit = 5;} //next iteration
            else if (sUit == 5){//stage 6
                fod = sTod + (3 * dayMillis);//first date to review in 3 days
                dlr = sTod + (53 * dayMillis);
                uit = 6;} //next iteration
            else if (sUit == 6){//stage 7
                fod = sTod + (8 * dayMillis);//first date to review in 8 days
                dlr = sTod + (62 * dayMillis);
                uit = 7;} //next iteration
            else if (sUit == 7){//stage 8
                fod = sTod + (12 * dayMillis);//first date to review in 12 days
                dlr = sTod + (75 * dayMillis); //limit is 75 days
                uit = 8;} //next iteration
            else if (sUit == 8){//stage 9
                fod = sTod + (12 * dayMillis);//first date to review in 12 days
                dlr = sTod + (100 * dayMillis); //limit is 100 days
                uit = 8;}
        }
        String qWhere = "_id = " + sId;
        ContentValues qValues = new ContentValues();
        qValues.put("dta", sTod);
        qValues.put("rfq", fod);
        qValues.put("dlr", dlr);
        qValues.put("uit", uit);
        database.update("mnt", qValues, qWhere, null);
    }


    /**
     * Each countUpToLevel method counts rows with a nonzero dta whose vl lies from 1 to the
     * method's number. Rows with vl 0 or below are not counted.
     */
    public long countUpToLevel1() {
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and vl = 1";
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    public long countUpToLevel2() {
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and (vl = 1 or vl = 2)";
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    public long countUpToLevel3() {
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and (vl = 1 or vl = 2 or vl = 3)";
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    public long countUpToLevel4() {
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and (vl = 1 or vl = 2 or vl = 3 or vl = 4)";
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    public long countUpToLevel5() {
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and (vl = 1 or vl = 2 or vl = 3 or vl = 4 or vl = 5)";
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    public long countUpToLevel6() {
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and (vl = 1 or vl = 2 or vl = 3 or vl = 4 or vl = 5 or vl = 6)";
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    public long countUpToLevel7() {
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and (vl = 1 or vl = 2 or vl = 3 or vl = 4 or vl = 5 or vl = 6 or vl = 7)";
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    /**
     * Unlike the countUpToLevel methods, this uses vl <= level, so rows with vl 0 or below are
     * included; it also requires dta and otr to be '0'.
     */
    public long countUnscheduledUpTo(long level) {
        String sql = "SELECT COUNT(*) FROM mnt where  dta = '0' and otr = '0' and vl <= " + level;
        return DatabaseUtils.longForQuery(database, sql, null);
    }

    public long getMaxUio() {
        return DatabaseUtils.longForQuery(database, "SELECT MAX(uio) FROM mnt", null);
    }

    /**
     * Counts every row with a nonzero dta and vcu 'a', whether or not it is marked due.
     */
    public long countPendingPh(long dInt) { //how many pending tts
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and vcu = 'a'";
        long count = DatabaseUtils.longForQuery(database, sql, null);
        return count;
    }

    /**
     * The same rows as countPendingPh, narrowed to those whose ott markPendingUpTo has set to '?'.
     */
    public long countDue(long dInt) { //how many pending tts
        String sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and vcu = 'a' and ott = '?'";
        long count = DatabaseUtils.longForQuery(database, sql, null);
        return count;
    }

    /**
     * Nonzero only when the row with this _id carries both the '?' mark and vcu 'a', the state
     * queryRandom code 97 draws from.
     */
    public long countUnmarkedById(long pId) {
        String sql = "SELECT COUNT(*) FROM mnt where  ott = '?' and vcu = 'a' and _id =" + pId;
        long count = DatabaseUtils.longForQuery(database, sql, null);
        return count;
    }

    /**
     * Marks every row whose rfq is nonzero and at or before the given time and whose vcu is 'a'. A
     * row scheduled with rfq T + 60000 is marked once the caller passes T + 60000 or later; rows
     * with rfq 0 are never marked.
     */
    public void markPendingUpTo(long time) {
        String mitOtt = " rfq <= " + time + " and rfq != 0 and vcu = 'a' ";
        ContentValues sVld = new ContentValues();
        sVld.put("ott", "?");
        database.update("mnt", sVld, mitOtt, null);
    }

    /**
     * The space no longer equals '?', so the row drops out of countDue, countUnmarkedById and
     * queryRandom code 97 until markPendingUpTo marks it again.
     */
    public void clearOttById(long id) {
        // Clears that row's ott flag to a single space.
        String clwhere = " _id = " + id;
        ContentValues sVld = new ContentValues();
        sVld.put("ott", " ");
        database.update("mnt", sVld, clwhere, null);
    }

    /**
     * intsNeeded[0] is the highest level and intsNeeded[1] the code: 51 counts rows with a nonzero
     * dta up to that level, and 27 also leaves out rows whose otr is 35.
     */
    public long countPhrasesUpTo(int[]intsNeeded) {
        long level = intsNeeded[0], code = intsNeeded[1];
        String sql = " ";
        if(code == 51){
            sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and vl <= " + level;
        }
        else if(code == 27){
            sql = "SELECT COUNT(*) FROM mnt where  dta != 0 and vl <=" + level + " and otr != 35";
        }
        long count = DatabaseUtils.longForQuery(database, sql, null);
        return count;
    }

    /**
     * SQLiteAssetHelper copies the prepackaged database named "BdB" from the app's assets the
     * first time it is opened, and uses the version number to decide on upgrades.
     */
    private static class AssetOpenHelper extends SQLiteAssetHelper {
        public static final String DATABASE_NAME = "BdB";
        private static final int DATABASE_VERSION = 5;

        AssetOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
    }

}
