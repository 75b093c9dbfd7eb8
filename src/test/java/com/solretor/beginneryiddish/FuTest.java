/*
 * Checks Fu when opened with {131, 0} under bk_gx, the extra YnTest expects Yn to send after a
 * streak. A click on lwr_but adds the shown word, counts it in sct.noa and then starts Sv.
 */
package com.solretor.beginneryiddish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuTest {

    private static Fu open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fu.class)
                .putExtra("bk_gx", new int[] {131, 0});
        return Robolectric.buildActivity(Fu.class, intent).setup().get();
    }

    @Test
    public void theBonusWordIsLearntAndCountsTowardToday() {
        TestDb t = new TestDb();
        // Word 3 is learnt at stage 4 and not due; noa 2 lets the add be seen as a step to 3.
        t.learnt(3, 4, t.now + 60000);
        t.sql("UPDATE sct SET noa = 2");
        Fu screen = open();
        assertEquals(" Bonus Word! ", screen.getActionBar().getTitle().toString());
        String word = ((TextView) screen.findViewById(R.id.mld_t)).getText().toString();
        // dta 0 restricts the match to unlearnt vl 1 rows, so word 3 cannot be the one shown.
        long id = t.num("SELECT _id FROM mnt WHERE ph = ? AND vl = 1 AND dta = 0", word);
        assertEquals(t.text("SELECT mea FROM mnt WHERE _id = ?", id),
                ((TextView) screen.findViewById(R.id.mld_c)).getText().toString());

        screen.findViewById(R.id.lwr_but).performClick();
        // Unlike Bp's eight-day span, this add sets dlr 12 hours on (43200000 ms) and uio 4.
        t.assertLearnt(id, 43200000, 4);
        assertEquals(3, t.num("SELECT noa FROM sct"));
        TestDb.opened(screen, Sv.class);
    }

    @Test
    public void aWordAddedPastTheSixthLevelsMarkOpensTheSeventh() {
        TestDb t = new TestDb();
        t.pastTheSixthLevelsMark();
        Fu screen = open();
        screen.findViewById(R.id.lwr_but).performClick();
        assertEquals(7, t.num("SELECT sio FROM sct"));
    }
}
