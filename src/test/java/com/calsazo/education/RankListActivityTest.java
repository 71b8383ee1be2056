/*
 * Robolectric tests of the rankings screen, opened through RankListActivity.open while signed in
 * as user 501. Fragment 0 holds the popularity ranking. There the test checks a friend's row, the
 * update-hour text, and a non-friend's row that sends a friend request after confirmation. It also
 * checks the support dialog, which raises a row's popularity by one and is shown only once per
 * tap. Fragment 1 holds the friends ranking, whose champion photo and rows open the friend's page.
 * The server's collections are read while holding the server's monitor.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.widget.SupportDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    /**
     * Server started in the setup and read for the friend requests and supports the screen stores.
     */
    BackendStandIn server;
    RankListActivity activity;

    /** opened as RankListActivity.open does, signed in as 小明 (501, a friend of 小红 502) */
    @Before
    public void open() {
        server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RankListActivity.open(host);
        // Built from the intent that open produced, so its extras are the ones a real caller
        // passes.
        activity = Robolectric.buildActivity(RankListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTestSupport.forgetTaps();
    }

    /**
     * Waits until the adapter holds at least rows entries. More than that is also accepted, unlike
     * an exact count.
     */
    static ListView filled(final ListView list, final int rows) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
            }
        });
        return list;
    }

    String friendOpened() {
        // Each call consumes the next started intent. Calling it with nothing started would fail
        // on a null intent.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("friend_id");
    }

    /** Jobs: the popularity ranking with its update hour; a friend's row opens their page, another's asks to add them; a row's popularity opens the support dialog, where 支持TA supports the user. */
    @Test
    public void popularityRanking() {
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The popularity list sits inside a PullToRefreshListView, and its refreshable view must
        // fill to five entries.
        ListView list = filled((ListView) ((PullToRefreshListView) page.findViewById(R.id.popular_friend_fragment)).getRefreshableView(), 5);
        assertEquals("小红", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.friend_name)).getText().toString());
        // The update text must name an hour as digits between its two fixed parts.
        assertTrue(((TextView) page.findViewById(R.id.popular_rank_update)).getText().toString().matches("榜单更新于\\d+点"));

        list.performItemClick(null, 2, 0);
        assertEquals("502", friendOpened());
        G5TestSupport.later();
        // Row 3 belongs to user 503, who is not a friend. Tapping it asks for confirmation to add
        // them instead of opening a page.
        list.performItemClick(null, 3, 0);
        G3TestSupport.confirm();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The check matches the stored JSON text, so it depends on to_id being written
                // before from_id.
                synchronized (server) {
                    return server.collection("friend_requests").toString().contains("\"to_id\":\"503\",\"from_id\":\"501\"");
                }
            }
        });
        // a row's popularity opens that user's support dialog, 支持TA supports them once, 关闭 closes it
        list.getAdapter().getView(2, null, list).findViewById(R.id.praise_count).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof SupportDialog;
            }
        });
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("小红", ((TextView) dialog.findViewById(R.id.support_name)).getText().toString());
        // The dialog starts at row 2's current popularity, 12. A successful support raises it to
        // 13 below.
        assertEquals("12", ((TextView) dialog.findViewById(R.id.support_count)).getText().toString());
        dialog.findViewById(R.id.btn_support).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    // Success requires both the stored support from 501 to 502 and the button
                    // switching to its supported text.
                    return server.collection("supports").toString().contains("\"to_id\":\"502\",\"from_id\":\"501\"")
                            && "已支持".equals(((TextView) dialog.findViewById(R.id.btn_support)).getText().toString());
                }
            }
        });
        assertEquals("13", ((TextView) dialog.findViewById(R.id.support_count)).getText().toString());
        // Counts every SupportDialog ever shown. Exactly one means the tap did not open a second
        // dialog.
        int supportDialogs = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SupportDialog) supportDialogs++;
        }
        assertEquals(1, supportDialogs);
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());

        // supporting a lower row (503, 7) raises that row's count, and the first row keeps its 13
        list.getAdapter().getView(3, null, list).findViewById(R.id.praise_count).performClick();
        // Waits for a dialog other than the closed one, so the older dialog is not mistaken for
        // the new one.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof SupportDialog);
        final Dialog lower = ShadowDialog.getLatestDialog();
        lower.findViewById(R.id.btn_support).performClick();
        AppTestSupport.waitFor(() -> "已支持".equals(((TextView) lower.findViewById(R.id.btn_support)).getText().toString()));
        // Row 3's count rises from 7 to 8 when its adapter builds the row again, while row 2 stays
        // at the 13 set earlier.
        assertEquals("8", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.praise_count)).getText().toString());
        assertEquals("13", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.praise_count)).getText().toString());
    }

    /** Jobs: my friends' ranking with how many added me; the champion and a friend's row open that friend's page. */
    @Test
    public void friendsRanking() {
        // Fragment 1 is the friends ranking. Its list needs at least two entries, the champion row
        // and one friend row.
        View page = activity.getSupportFragmentManager().getFragments().get(1).getView();
        ListView list = filled((ListView) page.findViewById(R.id.lv_contacts), 2);
        assertEquals("1 人加了你", ((TextView) page.findViewById(R.id.friend_account)).getText().toString());
        // Row 0 holds the champion, whose photo opens that friend's page, here user 502.
        list.getAdapter().getView(0, null, list).findViewById(R.id.champion_photo).performClick();
        assertEquals("502", friendOpened());
        list.performItemClick(null, 1, 0);
        assertEquals("502", friendOpened());
    }
}
