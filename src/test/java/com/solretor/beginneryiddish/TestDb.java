package com.solretor.beginneryiddish;

import android.content.Context;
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

    private static String[] strings(Object[] args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        return s;
    }
}
