/*
 * Drives real activities under Robolectric with simulated touch drags. One test checks the
 * evaluate list's title and that the server is asked for the list on open and again after a pull
 * down. The other checks that a left-edge swipe finishes one screen but not another.
 */
package com.calsazo.base;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calsazo.education.AdvertisementDetailActivity;
import com.calsazo.education.AppTestSupport;
import com.calsazo.education.EvaluateListActivity;
import com.calsazo.education.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The base screen with its title bar and swipe-back, and the content frame with its pull-to-refresh list. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    /**
     * Sends a down event, five moves at equal steps 10 ms apart, then an up event at 60 ms. For
     * example, dragging from (100,20) to (100,300) moves y by 56 per step: 76, 132, 188, 244, 300.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The frame loads the list once when it opens; a pull down from the top reaches the screen's listener. */
    @Test
    public void listLoadsOnOpenAndAgainWhenPulledDown() {
        // The server starts before the activity, so the request made on opening reaches it;
        // counting calls to the list path measures the loads.
        final BackendStandIn server = AppTestSupport.startServer();
        EvaluateListActivity activity = Robolectric.buildActivity(EvaluateListActivity.class).setup().visible().get();
        assertEquals("课件评价", activity.mTitleTv.getText().toString());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppTestSupport.asked(server, "/teacher/api/exercise/evaluateList") >= 1;
            }
        });

        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.evaluate_list_fragment);
        // The drag starts 20 px from the top of the list and pulls 280 px down, the
        // pull-to-refresh gesture.
        drag(list, 100, 20, 100, 300);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Reaching at least two calls shows that the pull asked the server again, on top
                // of the load on opening.
                return AppTestSupport.asked(server, "/teacher/api/exercise/evaluateList") >= 2;
            }
        });
    }

    /** A drag from the left edge closes a screen, unless the screen turned the gesture off. */
    @Test
    public void edgeSwipeClosesTheScreenUnlessTurnedOff() {
        EvaluateListActivity list = Robolectric.buildActivity(EvaluateListActivity.class).setup().visible().get();
        // The drag on the decor view starts at x 5, at the left edge, and moves right to 300.
        drag(list.getWindow().getDecorView(), 5, 200, 300, 200);
        assertTrue(list.isFinishing());

        AdvertisementDetailActivity page = Robolectric.buildActivity(AdvertisementDetailActivity.class).setup().visible().get();
        drag(page.getWindow().getDecorView(), 5, 200, 300, 200);
        // The same gesture leaves the ad page open.
        assertFalse(page.isFinishing());
    }
}
