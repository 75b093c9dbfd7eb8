/*
 * Checks Yn's answer handling: what a right or wrong answer writes to a word's row, which activity
 * follows, and how MediaDatabase.scheduleFromLevel steps stages. answer reads the statement in
 * mld_cyn, finds the row whose ph sits between a space and " is ", and clicks according to the
 * quoted meaning. yk_gx extras are int arrays whose third element goes from 0 to 1 after one right
 * answer, and from 3 to Fu after one more.
 */
package com.solretor.beginneryiddish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YnTest {

    private static Yn open(int... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Yn.class)
                .putExtra("yk_gx", extras);
        return Robolectric.buildActivity(Yn.class, intent).setup().get();
    }

    /** Clicks check when the statement gives the word's own meaning, else the cross. */
    private static long answer(Yn screen, TestDb t, boolean right) {
        String statement = ((TextView) screen.findViewById(R.id.mld_cyn)).getText().toString();
        // longForQuery throws if no ph matches, and on several matches it takes the first row
        // returned.
        long id = t.num("SELECT _id FROM mnt WHERE ? LIKE '% ' || ph || ' is %'", statement);
        boolean own = statement.endsWith("'" + t.text("SELECT mea FROM mnt WHERE _id = ?", id) + "'");
        // own == right picks slb_fc when the shown meaning is the word's own and a right answer is
        // wanted, or when it isn't and a wrong one is; otherwise slb_sc.
        screen.findViewById(own == right ? R.id.slb_fc : R.id.slb_sc).performClick();
        return id;
    }

    @Test
    public void aRightAnswerMovesTheWordUpAndAsksTheNextDueWord() {
        TestDb t = new TestDb();
        // Two stage-2 words due a minute ago, so one is asked and the other is still due for the
        // next question.
        t.learnt(1, 2, t.now - 60000);
        t.learnt(2, 2, t.now - 60000);
        Yn screen = open(33, 0, 0);
        assertEquals(" Do you remember ? ", screen.getActionBar().getTitle().toString());
        long id = answer(screen, t, true);
        // A right answer moves stage 2 to 3, clears the '?' from ott and sets vcu 'b'.
        assertEquals(3, t.num("SELECT uit FROM mnt WHERE _id = ?", id));
        assertEquals(" ", t.text("SELECT ott FROM mnt WHERE _id = ?", id));
        assertEquals("b", t.text("SELECT vcu FROM mnt WHERE _id = ?", id));
        assertEquals("Correct ! ", ShadowToast.getTextOfLatestToast());
        Intent next = TestDb.opened(screen, Yn.class);
        assertArrayEquals(new int[] {45, 999, 1}, next.getIntArrayExtra("yk_gx"));
    }

    @Test
    public void aWrongAnswerAtStageOneDeactivatesTheWord() {
        TestDb t = new TestDb();
        t.learnt(4, 1, t.now - 60000);
        // Stage 1 plus a favourite: a wrong answer must zero dta, rfq, uit and fav, read back
        // together as one sum.
        t.sql("UPDATE mnt SET fav = 7 WHERE _id = 4");
        Yn screen = open(14, 4, 0);
        answer(screen, t, false);
        assertEquals(0, t.num("SELECT dta + rfq + uit + fav FROM mnt WHERE _id = 4"));
        assertEquals("Incorrect. Word deactivated.", ShadowToast.getTextOfLatestToast().trim());
        TestDb.opened(screen, Sv.class);
    }

    @Test
    public void aStreakOfFourOpensTheBonusWord() {
        TestDb t = new TestDb();
        t.learnt(1, 2, t.now - 60000);
        t.learnt(2, 2, t.now - 60000);
        // Coming in with 3 as the third element, one more right answer opens Fu with {131, 0}.
        Yn screen = open(45, 999, 3);
        answer(screen, t, true);
        Intent next = TestDb.opened(screen, Fu.class);
        assertArrayEquals(new int[] {131, 0}, next.getIntArrayExtra("bk_gx"));
    }

    @Test
    public void scheduleFromLevelStepsOneStageAndStopsAtItsEnds() {
        TestDb t = new TestDb();
        MediaDatabase words = new MediaDatabase(RuntimeEnvironment.getApplication()).open();
        long time = 1000000;
        // With the time fixed at 1000000 ms and _id 1, a last element of 0 gives uit 1 and rfq a
        // minute on; 8 keeps uit 8 with dlr 100 days on; 3 with 321 in place of 789 gives uit 2
        // and dlr 17 days on.
        words.scheduleFromLevel(new long[] {time, 1, 789, 0});
        assertEquals(1, t.num("SELECT uit FROM mnt WHERE _id = 1"));
        assertEquals(time + 60000, t.num("SELECT rfq FROM mnt WHERE _id = 1"));
        words.scheduleFromLevel(new long[] {time, 1, 789, 8});
        assertEquals(8, t.num("SELECT uit FROM mnt WHERE _id = 1"));
        assertEquals(time + 100 * 86400000L, t.num("SELECT dlr FROM mnt WHERE _id = 1"));
        words.scheduleFromLevel(new long[] {time, 1, 321, 3});
        assertEquals(2, t.num("SELECT uit FROM mnt WHERE _id = 1"));
        assertEquals(time + 17 * 86400000L, t.num("SELECT dlr FROM mnt WHERE _id = 1"));
    }

    @Test
    public void unansweredQuestionsReturnToTheListAfterTwelveSeconds() {
        TestDb t = new TestDb();
        t.learnt(1, 2, t.now - 60000);
        Yn screen = open(77, 999, 0);
        // With no click for twelve seconds, Yn leaves the question and starts Sv.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        TestDb.opened(screen, Sv.class);
    }
}
