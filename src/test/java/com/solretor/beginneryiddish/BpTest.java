/*
 * Drives Bp under Robolectric against the app's database, clicking its two buttons and checking
 * the rows they write in mnt and sct and the activity each path starts. launch builds the activity
 * with the same int array under "bk_gx" that SvTest expects Sv to send. open also runs the main
 * looper for 2100 ms before any click, because both buttons only take clicks once Bp's timers have
 * run. Each test creates a TestDb first, so the database exists and can be seeded before Bp opens
 * it.
 */
package com.solretor.beginneryiddish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BpTest {

    /**
     * setup() runs create, start and resume, so the views exist on return but none of Bp's timers
     * has run yet.
     */
    private static ActivityController<Bp> launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Bp.class)
                .putExtra("bk_gx", new int[] {57, 0});
        return Robolectric.buildActivity(Bp.class, intent).setup();
    }

    private static Bp open() {
        Bp screen = launch().get();
        idle();
        return screen;
    }

    /** Lets the reveal and delay timers run out, so both buttons take clicks. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /**
     * Tests find the shown word's row by matching this text against mnt.ph.
     */
    private static String shown(Bp screen) {
        return ((TextView) screen.findViewById(R.id.mld_t)).getText().toString();
    }

    @Test
    public void addLearnsTheShownPhraseAndNextMovesToAnother() {
        TestDb t = new TestDb();
        Bp screen = open();
        // Before any add the title is this fixed text; after adds it becomes a count, checked in
        // the loop below.
        assertEquals("  New Phrase! ", screen.getActionBar().getTitle().toString());
        String first = shown(screen);
        // longForQuery throws when no row matches, so a phrase missing from mnt fails here.
        long id = t.num("SELECT _id FROM mnt WHERE ph = ?", first);
        assertEquals(1, t.num("SELECT vl FROM mnt WHERE _id = ?", id));
        assertEquals(t.text("SELECT mea FROM mnt WHERE _id = ?", id),
                ((TextView) screen.findViewById(R.id.mld_c)).getText().toString());

        // lwr_but learns the word: dta within a minute of now, rfq a minute later, dlr 8 days on
        // (8 * 86400000 ms), uio 1 and stage 1, and sct.noa goes from 0 to 1.
        screen.findViewById(R.id.lwr_but).performClick();
        t.assertLearnt(id, 8 * 86400000L, 1);
        assertEquals(1, t.num("SELECT noa FROM sct"));
        // A second click on the same phrase must not count twice, so noa stays 1.
        screen.findViewById(R.id.lwr_but).performClick();
        assertEquals(1, t.num("SELECT noa FROM sct"));

        // Moving on with lwl_but stamps otr 35 on the word just learnt.
        screen.findViewById(R.id.lwl_but).performClick();
        assertEquals(35, t.num("SELECT otr FROM mnt WHERE _id = ?", id));
        Set<String> seen = new HashSet<>(Set.of(first));
        // Eleven more rounds reach 12 adds. Set.add returns false on a repeat, so each phrase must
        // be new and have vl 1. The title shows the count so far, e.g. "3 words learnt today. "
        // after three adds. idle() is needed each round for the buttons to accept clicks.
        for (int learnt = 1; learnt < 12; learnt++) {
            assertTrue(seen.add(shown(screen)));
            assertEquals(1, t.num("SELECT vl FROM mnt WHERE ph = ?", shown(screen)));
            assertEquals(learnt + " words learnt today. ", screen.getActionBar().getTitle().toString());
            idle();
            screen.findViewById(R.id.lwr_but).performClick();
            screen.findViewById(R.id.lwl_but).performClick();
        }
        // After the twelfth add and move, Bp starts Sv instead of another phrase.
        TestDb.opened(screen, Sv.class);
    }

    @Test
    public void aPauseWhileThePhraseAppearsStillLetsBothButtonsOn() {
        new TestDb();
        ActivityController<Bp> controller = launch();
        Bp screen = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.pause().resume();
        idle();
        assertTrue(screen.findViewById(R.id.lwl_but).isEnabled());
        assertTrue(screen.findViewById(R.id.lwr_but).isEnabled());

        screen.findViewById(R.id.lwl_but).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().resume();
        idle();
        assertTrue(screen.findViewById(R.id.lwr_but).isEnabled());
    }

    @Test
    public void oneUnlearntWordLeftGoesToTheList() {
        // Setting dta to 1 on every vl 1 row except _id 1 leaves one such word, and opening Bp
        // goes straight to Sv.
        new TestDb().sql("UPDATE mnt SET dta = 1 WHERE vl = 1 AND _id != 1");
        TestDb.opened(open(), Sv.class);
    }

    @Test
    public void theDailyGoalSendsTheUserToDueWordsOrTheList() {
        TestDb t = new TestDb();
        // With noa 12 and nothing due, Bp forwards to Sv.
        t.sql("UPDATE sct SET noa = 12");
        Bp screen = open();
        TestDb.opened(screen, Sv.class);

        // rfq a minute past makes learnt() set ott to '?', so the next open goes to Yn with {33,
        // 0, 0} instead.
        t.learnt(2, 1, t.now - 60000);
        screen = open();
        Intent next = TestDb.opened(screen, Yn.class);
        assertArrayEquals(new int[] {33, 0, 0}, next.getIntArrayExtra("yk_gx"));
    }

    @Test
    public void learningTheHundredTenthWordRaisesTheLevel() {
        TestDb t = new TestDb();
        // 109 vl 1 rows are marked learnt at stage 1; the one add below is the 110th and must
        // raise sct.sio to 2.
        t.sql("UPDATE mnt SET dta = 1, rfq = 2, uit = 1, vcu = 'b'"
                + " WHERE _id IN (SELECT _id FROM mnt WHERE vl = 1 LIMIT 109)");
        Bp screen = open();
        screen.findViewById(R.id.lwr_but).performClick();
        assertEquals(2, t.num("SELECT sio FROM sct"));
    }

    @Test
    public void aWordLearntPastTheSixthLevelsMarkOpensTheSeventh() {
        TestDb t = new TestDb();
        // sio 6 with 876 extra rows learnt; a single add must move sio to 7.
        t.pastTheSixthLevelsMark();
        open().findViewById(R.id.lwr_but).performClick();
        assertEquals(7, t.num("SELECT sio FROM sct"));
    }
}
