/*
 * Signs in, opens StoreActivity and waits until both the points line and the gift list have been
 * filled, then checks the first gift's text. The getInstance check shows that the activity
 * registers itself as the static instance while it is open.
 */
package com.calsazo.education;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /** Job: 积分兑礼品 shows the user's points and the gifts; while open it is the store updateScores reaches. */
    @Test
    public void showsPointsAndGifts() {
        G7TestSupport.signIn();
        final StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        assertSame(activity, StoreActivity.getInstance());
        final TextView score = (TextView) activity.findViewById(R.id.store_score);
        final ListView gifts = (ListView) activity.findViewById(R.id.store_gifts);
        // Checking both conditions in one poll waits for whichever of the two loads finishes
        // later.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "我的积分：120".equals(score.getText().toString()) && gifts.getAdapter().getCount() == 2;
            }
        });
        assertEquals("笔记本  100 积分", gifts.getAdapter().getItem(0));
    }
}
