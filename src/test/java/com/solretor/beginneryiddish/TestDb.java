package com.solretor.beginneryiddish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

/** The app's database as a fresh install has it, opened beside the app to seed and read rows. */
final class TestDb {
    final SQLiteDatabase db;
    final long now = System.currentTimeMillis();
    final long today;

    TestDb() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's own wrapper copies the shipped asset on its first open.
        MediaDatabase wrapper = new MediaDatabase(app).open();
        today = wrapper.getJulianDay(now / 1000);
        wrapper.close();
        db = SQLiteDatabase.openDatabase(app.getDatabasePath("BdB").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    void sql(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    long num(String sql, Object... args) {
        return DatabaseUtils.longForQuery(db, sql, strings(args));
    }

    String text(String sql, Object... args) {
        return DatabaseUtils.stringForQuery(db, sql, strings(args));
    }

    /** Marks a word learnt at the given stage, due (ott '?') when rfq has passed. */
    void learnt(long id, int uit, long rfq) {
        sql("UPDATE mnt SET dta = ?, rfq = ?, dlr = ?, uio = ?, uit = ?, ott = ? WHERE _id = ?",
                now - 60000, rfq, now + 86400000L, id, uit, rfq <= now ? "?" : " ", id);
    }

    /** Puts the user at level 6 with 876 words learnt, one past the mark that opens level 7. */
    void pastTheSixthLevelsMark() {
        sql("UPDATE sct SET sio = 6");
        sql("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 876)"
                + " INSERT INTO mnt (ph, mea, pro, vl, dta) SELECT i, i, i, 6, 1 FROM n");
    }

    /** Asserts a word learnt just now: rfq a minute on, dlr the given span on, stage 1. */
    void assertLearnt(long id, long span, long uio) {
        long dta = num("SELECT dta FROM mnt WHERE _id = ?", id);
        assertTrue(Math.abs(dta - System.currentTimeMillis()) < 60000);
        assertEquals(dta + 60000, num("SELECT rfq FROM mnt WHERE _id = ?", id));
        assertEquals(dta + span, num("SELECT dlr FROM mnt WHERE _id = ?", id));
        assertEquals(uio, num("SELECT uio FROM mnt WHERE _id = ?", id));
        assertEquals(1, num("SELECT uit FROM mnt WHERE _id = ?", id));
    }

    /** Asserts that the screen asked for the given activity, and returns what it sent. */
    static Intent opened(Activity from, Class<? extends Activity> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String[] strings(Object[] args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        return s;
    }
}
