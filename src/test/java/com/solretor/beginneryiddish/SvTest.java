/*
 * Checks Sv's list of learnt words, its level and filter buttons, row taps and the next-word
 * button, plus two MediaDatabase queries called directly. rowText calls populateItems first
 * because the Robolectric ListView has no child rows until asked to build them, and the position
 * is a child index. Tests seed sct.noa and mnt rows through TestDb and build a new Sv after each
 * change of seeds.
 */
package com.solretor.beginneryiddish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SvTest {

    private static String rowText(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsLearntWordsBySwitchesAndOpensAWord() {
        TestDb t = new TestDb();
        // cd today with noa 3 gives the title "3 /12 words learnt today.".
        t.sql("UPDATE sct SET cd = ?, noa = 3", t.today);
        // Words 1 and 5 are at stage 1 and word 2 at stage 2, none due yet; word 1 is also a
        // favourite.
        t.learnt(1, 1, t.now + 60000);
        t.learnt(2, 2, t.now + 60000);
        t.learnt(5, 1, t.now + 60000);
        t.sql("UPDATE mnt SET fav = 7 WHERE _id = 1");
        Sv screen = Robolectric.buildActivity(Sv.class).setup().get();
        assertEquals("3 /12 words learnt today.", screen.getActionBar().getTitle().toString());
        ListView list = screen.findViewById(R.id.svm);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("יאָ", rowText(list, 0, R.id.scre));
        assertEquals("2", rowText(list, 0, R.id.tic_p));

        // After bt_d one row remains, and bt_d's text turns white while bt_s turns black, showing
        // which button is on.
        Button level2 = screen.findViewById(R.id.bt_d);
        level2.performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("גוט מאָרגן", rowText(list, 0, R.id.scre));
        assertEquals(Color.WHITE, level2.getCurrentTextColor());
        assertEquals(Color.BLACK, ((Button) screen.findViewById(R.id.bt_s)).getCurrentTextColor());

        // Back on bt_s, svi_fv keeps one row and svi_sa then shows the meaning in mrsu; pressing
        // both again restores two rows.
        screen.findViewById(R.id.bt_s).performClick();
        screen.findViewById(R.id.svi_fv).performClick();
        assertEquals(1, list.getAdapter().getCount());
        screen.findViewById(R.id.svi_sa).performClick();
        assertEquals("peace; hello", rowText(list, 0, R.id.mrsu));
        screen.findViewById(R.id.svi_fv).performClick();
        screen.findViewById(R.id.svi_sa).performClick();
        assertEquals(2, list.getAdapter().getCount());

        // Tapping a word that is not due opens LessonActivity2 with {15, _id}, here word 1 at
        // position 1.
        shadowOf(list).performItemClick(1);
        Intent next = TestDb.opened(screen, LessonActivity2.class);
        assertArrayEquals(new int[] {15, 1}, next.getIntArrayExtra("bk_gx"));
    }

    @Test
    public void queryByLevelKeepsLearntWordsOfTheLevelAndFavouritesOrElseAll() {
        TestDb t = new TestDb();
        t.learnt(1, 1, t.now + 60000);
        t.learnt(5, 1, t.now + 60000);
        t.sql("UPDATE mnt SET fav = 7 WHERE _id IN (2, 5)");
        MediaDatabase words = new MediaDatabase(RuntimeEnvironment.getApplication()).open();
        // Against the seeds above (words 1 and 5 learnt, 2 and 5 favourites), {1, 29} gives one
        // row, {1, 79} none, {2, 79} word 5 and {1, 0} every row of mnt.
        assertEquals(1, words.queryByLevel(new int[] {1, 29}).getCount());
        assertEquals(0, words.queryByLevel(new int[] {1, 79}).getCount());
        Cursor favourite = words.queryByLevel(new int[] {2, 79});
        // getInt(0) is called without moveToFirst, so the test relies on queryByLevel returning
        // the cursor already on its first row.
        assertEquals(5, favourite.getInt(0));
        long all = t.num("SELECT COUNT(*) FROM mnt");
        assertEquals(all, words.queryByLevel(new int[] {1, 0}).getCount());
        assertEquals(1, words.queryRandom(new int[] {0, 1}).getCount());
    }

    @Test
    public void aDueWordOpensTheQuizInsteadOfTheWordScreen() {
        TestDb t = new TestDb();
        t.learnt(3, 2, t.now - 60000);
        // ott is blanked so the check below shows Sv itself marks '?' again on a word whose rfq
        // has passed.
        t.sql("UPDATE mnt SET ott = ' ' WHERE _id = 3");
        Sv screen = Robolectric.buildActivity(Sv.class).setup().get();
        assertEquals("?", t.text("SELECT ott FROM mnt WHERE _id = 3"));
        shadowOf((ListView) screen.findViewById(R.id.svm)).performItemClick(0);
        Intent next = TestDb.opened(screen, Yn.class);
        // A due word opens Yn with {14, _id, 0} instead of LessonActivity2.
        assertArrayEquals(new int[] {14, 3, 0}, next.getIntArrayExtra("yk_gx"));
    }

    @Test
    public void theNextWordButtonOpensANewPhraseBelowTheGoalAndStopsAtIt() {
        TestDb t = new TestDb();
        // noa 11 is one below 12, with nothing due, so svi_aa opens Bp with {57, 0}.
        t.sql("UPDATE sct SET noa = 11");
        Sv screen = Robolectric.buildActivity(Sv.class).setup().get();
        screen.findViewById(R.id.svi_aa).performClick();
        Intent next = TestDb.opened(screen, Bp.class);
        assertArrayEquals(new int[] {57, 0}, next.getIntArrayExtra("bk_gx"));

        // With word 2 due, either Yn or Bp is accepted as the next activity.
        t.learnt(2, 1, t.now - 60000);
        screen = Robolectric.buildActivity(Sv.class).setup().get();
        screen.findViewById(R.id.svi_aa).performClick();
        String opened = shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
        assertTrue(opened.equals(Yn.class.getName()) || opened.equals(Bp.class.getName()));

        // At noa 12 the next-word button is disabled.
        t.sql("UPDATE sct SET noa = 12");
        screen = Robolectric.buildActivity(Sv.class).setup().get();
        assertEquals(false, screen.findViewById(R.id.svi_aa).isEnabled());
    }
}
