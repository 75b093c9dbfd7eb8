package com.solretor.beginneryiddish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuTest {

    @Test
    public void theBonusWordIsLearntAndCountsTowardToday() {
        TestDb t = new TestDb();
        t.learnt(3, 4, t.now + 60000);
        t.sql("UPDATE sct SET noa = 2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fu.class)
                .putExtra("bk_gx", new int[] {131, 0});
        Fu screen = Robolectric.buildActivity(Fu.class, intent).setup().get();
        assertEquals(" Bonus Word! ", screen.getActionBar().getTitle().toString());
        String word = ((TextView) screen.findViewById(R.id.mld_t)).getText().toString();
        long id = t.num("SELECT _id FROM mnt WHERE ph = ? AND vl = 1 AND dta = 0", word);
        assertEquals(t.text("SELECT mea FROM mnt WHERE _id = ?", id),
                ((TextView) screen.findViewById(R.id.mld_c)).getText().toString());

        screen.findViewById(R.id.lwr_but).performClick();
        long dta = t.num("SELECT dta FROM mnt WHERE _id = ?", id);
        assertTrue(Math.abs(dta - System.currentTimeMillis()) < 60000);
        assertEquals(dta + 60000, t.num("SELECT rfq FROM mnt WHERE _id = ?", id));
        assertEquals(dta + 43200000, t.num("SELECT dlr FROM mnt WHERE _id = ?", id));
        assertEquals(4, t.num("SELECT uio FROM mnt WHERE _id = ?", id));
        assertEquals(1, t.num("SELECT uit FROM mnt WHERE _id = ?", id));
        assertEquals(3, t.num("SELECT noa FROM sct"));
        assertEquals(Sv.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
