/*
 * Opens LessonActivity2 on one mnt row, passed as the second element of bk_gx after 15, the form
 * SvTest expects Sv to send when a learnt word is tapped. It checks the shown texts, that the
 * favourite toggle is written to the database on each press, and where lwl_but leads depending on
 * how many words are due.
 */
package com.solretor.beginneryiddish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonActivity2Test {

    /**
     * The id is the row's _id in the shipped database, e.g. 6 for the phrase checked below.
     */
    private static LessonActivity2 open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity2.class)
                .putExtra("bk_gx", new int[] {15, id});
        return Robolectric.buildActivity(LessonActivity2.class, intent).setup().get();
    }

    @Test
    public void showsTheWordAndTogglesItsFavouriteBothWays() {
        TestDb t = new TestDb();
        t.learnt(6, 1, t.now + 60000);
        LessonActivity2 screen = open(6);
        assertEquals(" .. take a moment. ", screen.getActionBar().getTitle().toString());
        assertEquals("גוטע נאַכט", ((TextView) screen.findViewById(R.id.mld_t)).getText().toString());
        assertEquals("good night", ((TextView) screen.findViewById(R.id.mld_c)).getText().toString());
        // Each hrt_bt press flips fav between 7 and 0, and the value is read back after every
        // press, so each click must reach the database at once.
        screen.findViewById(R.id.hrt_bt).performClick();
        assertEquals(7, t.num("SELECT fav FROM mnt WHERE _id = 6"));
        screen.findViewById(R.id.hrt_bt).performClick();
        assertEquals(0, t.num("SELECT fav FROM mnt WHERE _id = 6"));
        screen.findViewById(R.id.hrt_bt).performClick();
        assertEquals(7, t.num("SELECT fav FROM mnt WHERE _id = 6"));
    }

    @Test
    public void theListButtonOpensTheQuizOnlyWithFiveWordsDue() {
        TestDb t = new TestDb();
        // Four words due a minute ago are not enough, so lwl_but goes to Sv.
        for (int id = 1; id <= 4; id++) t.learnt(id, 1, t.now - 60000);
        LessonActivity2 screen = open(1);
        screen.findViewById(R.id.lwl_but).performClick();
        TestDb.opened(screen, Sv.class);

        // A fifth due word makes the same click open Yn with {33, 0, 0}.
        t.learnt(5, 1, t.now - 60000);
        screen = open(1);
        screen.findViewById(R.id.lwl_but).performClick();
        Intent next = TestDb.opened(screen, Yn.class);
        assertArrayEquals(new int[] {33, 0, 0}, next.getIntArrayExtra("yk_gx"));
    }
}
