/*
 * Starts DayProgressActivity with the launcher's MAIN/LAUNCHER intent, resolved against the app's
 * own package. It checks what a start does to sct and mnt, which activity follows once its timers
 * run, and the two-press exit. Tests seed sct.fda and sct.cd relative to TestDb.today, the day
 * number the app's getJulianDay gives for now, so a start falls either on a new day or on the same
 * day.
 */
package com.solretor.beginneryiddish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DayProgressActivityTest {

    private DayProgressActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName launcher = main.resolveActivity(
                RuntimeEnvironment.getApplication().getPackageManager());
        return (DayProgressActivity) Robolectric.buildActivity(
                DayProgressActivity.class, main.setComponent(launcher)).setup().get();
    }

    /**
     * Advances the main looper's clock by the given milliseconds, running each timer that falls
     * due in that span.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstStartShowsDayZeroAndOpensTheNewPhraseScreen() {
        // A first start writes today into both fda and cd and shows "Day 0". The count text
        // appears by 1000 ms, and by 1900 ms Bp has been started and this activity is finishing.
        TestDb t = new TestDb();
        DayProgressActivity screen = launch();
        assertEquals("Day 0", ((Button) screen.findViewById(R.id.mod_t)).getText().toString());
        assertEquals(t.today, t.num("SELECT fda FROM sct"));
        assertEquals(t.today, t.num("SELECT cd FROM sct"));
        wait(1000);
        assertEquals("0 words learnt.",
                ((TextView) screen.findViewById(R.id.mod_c)).getText().toString());
        wait(900);
        Intent next = TestDb.opened(screen, Bp.class);
        assertArrayEquals(new int[] {97, 0}, next.getIntArrayExtra("bk_gx"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewDayMovesOverdueWordsDownAStageAndClearsTodaysMarks() {
        TestDb t = new TestDb();
        // cd one day back makes this start a new day, and the previous day's noa of 12 must be
        // reset to 0.
        t.sql("UPDATE sct SET fda = ?, cd = ?, noa = 12", t.today - 3, t.today - 1);
        // Word 9 was due a minute ago at stage 3, with dlr already passed, vcu 'b' and otr 35. The
        // new day drops it to stage 2, due ten minutes on, with vcu 'a' and otr 0.
        t.learnt(9, 3, t.now - 60000);
        t.sql("UPDATE mnt SET dlr = ?, vcu = 'b', otr = 35 WHERE _id = 9", t.now - 1000);
        launch();
        assertEquals(2, t.num("SELECT uit FROM mnt WHERE _id = 9"));
        // The 5000 ms delta covers the gap between TestDb's clock read and the app's own.
        assertEquals(t.now + 10 * 60000, t.num("SELECT rfq FROM mnt WHERE _id = 9"), 5000);
        assertEquals("a", t.text("SELECT vcu FROM mnt WHERE _id = 9"));
        assertEquals(0, t.num("SELECT otr FROM mnt WHERE _id = 9"));
        assertEquals(0, t.num("SELECT noa FROM sct"));
        assertEquals(t.today, t.num("SELECT cd FROM sct"));
    }

    @Test
    public void theSameDayLeavesTheRowsAndGoesToTheListOnceTheGoalIsMet() {
        TestDb t = new TestDb();
        // cd is already today and word 9 is not due, so its uit, vcu and otr stay as seeded. noa
        // 12 meets the goal, so Sv follows by 1900 ms instead of Bp.
        t.sql("UPDATE sct SET fda = ?, cd = ?, noa = 12", t.today - 3, t.today);
        t.learnt(9, 3, t.now + 60000);
        t.sql("UPDATE mnt SET dlr = ?, vcu = 'b', otr = 35 WHERE _id = 9", t.now - 1000);
        DayProgressActivity screen = launch();
        assertEquals(3, t.num("SELECT uit FROM mnt WHERE _id = 9"));
        assertEquals("b", t.text("SELECT vcu FROM mnt WHERE _id = 9"));
        assertEquals(35, t.num("SELECT otr FROM mnt WHERE _id = 9"));
        wait(1900);
        TestDb.opened(screen, Sv.class);
    }

    @Test
    public void backLeavesOnlyWhenPressedTwice() {
        new TestDb();
        DayProgressActivity screen = launch();
        // The first back only shows a toast and keeps the activity; only the second finishes it.
        screen.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
