/*
 * Checks how the media list reacts to a pull-down with no network. The screen first opens normally
 * against the server. Then the active network is removed, and a pull shows the offline toast. The
 * main looper's clock is advanced to prove the refresh indicator stops shortly afterwards rather
 * than spinning.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreMediasActivityOfflineTest {

    /** Job: a pull without network is told and its refresh ends shortly after. */
    @Test
    public void offlinePullEndsTheRefresh() {
        // The server is still started because the screen's first load during setup runs before the
        // network is taken away.
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreMediasActivity.class)
                .putExtra("question_id", "q201").putExtra("subject_id", "2");
        MoreMediasActivity activity = Robolectric.buildActivity(MoreMediasActivity.class, intent).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after setup, so only the pull below sees the offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.more_medias_list);
        G4TestSupport.pullDown(list);
        assertEquals("没有网络了，检查一下吧！", ShadowToast.getTextOfLatestToast());
        // Right after the toast the list is still refreshing, so the refresh is ended later and
        // not in the same call.
        assertTrue(list.isRefreshing());
        // Idling the main looper for 100 ms runs the delayed tasks due in that time. The refresh
        // must therefore be ended by a task posted with a delay of at most 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(list.isRefreshing());
    }
}
