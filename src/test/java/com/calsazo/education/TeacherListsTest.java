/*
 * Robolectric tests for the activities that list teachers through a pull-to-refresh list: search
 * with its keyword history, nearby teachers with a location refresh, the teachers a friend
 * follows, and the ranking with its follow buttons. Each test builds one activity, waits with
 * waitForRows (or an inline wait) for an exact row count, then reads text from row views. Shared
 * preferences and the application's location are set before the activity is built, because the
 * screens read them during setup. The nearby test writes the static AMapLocationClient.fix, which
 * the @After hook clears.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that list teachers through TeacherFragment. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListsTest {

    /**
     * Clears the static fix after every test, so a location set in one test does not carry into
     * the next.
     */
    @After
    public void noFix() {
        AMapLocationClient.fix = null;
    }

    /**
     * Unwraps the inner ListView of the PullToRefreshListView with the given id and polls until
     * the reported row count equals rows exactly, so an overshoot never satisfies it.
     */
    private static ListView waitForRows(android.app.Activity activity, int listId, final int rows) {
        final ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == rows;
            }
        });
        return list;
    }

    /**
     * Reads tv_teacher_name from a row. The ranking rows use teacher_name instead, which is why
     * that test reads its rows directly.
     */
    private static String name(ListView list, int row) {
        return ((TextView) G4TestSupport.row(list, row).findViewById(R.id.tv_teacher_name)).getText().toString();
    }

    /** Jobs: a search lists the matching teachers and keeps the keyword in the history. */
    @Test
    public void searchListsTeachersAndKeepsHistory() {
        AppTestSupport.startServer();
        SearchTeacherActivity activity = Robolectric.buildActivity(SearchTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTeacherActivity.class)).setup().get();
        // The search runs on the title bar's right text button, not on typing, so the keyword is
        // set first and then the button is clicked.
        activity.etSearch.setText("数学");
        activity.rightTv.performClick();
        ListView list = waitForRows(activity, R.id.pull_refresh_list, 2);
        assertEquals("王老师", name(list, 0));
        assertEquals("陈老师", name(list, 1));
        // History is kept as one comma-terminated string under "history": a single search for 数学
        // stores "数学,".
        assertEquals("数学,", activity.getSharedPreferences("search_history", 0).getString("history", null));
    }

    /** Job: the history lists the keywords newest first; an entry fills the box; the clear button empties it. */
    @Test
    public void historyFillsTheBoxAndClears() {
        // commit() writes synchronously, so the activity sees the history when it is built. The
        // stored "物理,数学," is shown as 数学 in row 0 and 物理 in row 1, the reverse of storage order.
        RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0).edit().putString("history", "物理,数学,").commit();
        SearchTeacherActivity activity = Robolectric.buildActivity(SearchTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTeacherActivity.class)).setup().get();
        ListView history = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, history.getAdapter().getCount());
        G4TestSupport.row(history, 0).findViewById(R.id.tv_search_history).performClick();
        assertEquals("数学", activity.etSearch.getText().toString());
        // Clicking the clear button on a single row empties the whole list and removes the
        // preference key, so it clears every entry, not only that row.
        G4TestSupport.row(history, 1).findViewById(R.id.btn_search_his_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(null, activity.getSharedPreferences("search_history", 0).getString("history", null));
    }

    /** Jobs: nearby teachers come nearest first; the search and QR buttons; a new fix updates the place shown. */
    @Test
    public void nearbyTeachersComeNearestFirst() {
        AppTestSupport.startServer();
        // The application-wide location must be set before the build, because the place label and
        // the nearest-first order are taken from it during setup.
        EDUApplication.getInstance().setLocation(new AMapLocation(30.52, 114.30, "武汉"));
        NearbyTeacherActivity activity = Robolectric.buildActivity(NearbyTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyTeacherActivity.class)).setup().get();
        // With the app at 30.52, 114.30, the four nearby teachers are expected with the nearest in
        // row 0 and the farthest in row 3.
        ListView list = waitForRows(activity, R.id.pull_refresh_list, 4);
        assertEquals("李老师", name(list, 0));
        assertEquals("张老师", name(list, 3));
        assertEquals("武汉", ((TextView) activity.findViewById(R.id.tv_nearby_teacher_location)).getText().toString());

        AppTestSupport.forgetTaps();
        activity.mRightBtn.performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the intent from the QR button.
        assertEquals(SearchTeacherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.forgetTaps();
        activity.mRightInnerBtn.performClick();
        assertEquals(QRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The next location the client reports comes from this static field. The label is polled
        // because the new place is shown only after the refresh click's request completes.
        AMapLocationClient.fix = new AMapLocation(31.23, 121.47, "上海");
        activity.findViewById(R.id.iv_nearby_teacher_refresh_location).performClick();
        final TextView place = (TextView) activity.findViewById(R.id.tv_nearby_teacher_location);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上海".equals(place.getText().toString());
            }
        });
    }

    /** Job: the teachers a friend follows. */
    @Test
    public void friendsTeachersAreListed() {
        AppTestSupport.startServer();
        // The studentId extra chooses whose followed teachers are listed, and one row is expected
        // for student 502.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendFollowedTeacherActivity.class).putExtra("studentId", "502");
        FriendFollowedTeacherActivity activity = Robolectric.buildActivity(FriendFollowedTeacherActivity.class, intent).setup().get();
        assertEquals("李老师", name(waitForRows(activity, R.id.pull_refresh_list, 1), 0));
    }

    /** Jobs: the ranking lists the teachers, a row's button follows; search and QR buttons. */
    @Test
    public void rankingFollowsFromARow() {
        BackendStandIn server = AppTestSupport.startServer();
        // Sign-in is needed here because following from a row is recorded for the signed-in user,
        // 501.
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        TeacherRankActivity activity = Robolectric.buildActivity(TeacherRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherRankActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 4;
            }
        });
        assertEquals("王老师", ((TextView) G4TestSupport.row(list, 0).findViewById(R.id.teacher_name)).getText().toString());
        // Row 2's follow button is clicked. The wait polls the server for a follow from 501 to t3,
        // so row 2 is expected to be teacher t3.
        G4TestSupport.row(list, 2).findViewById(R.id.btn_attention).performClick();
        final BackendStandIn s = server;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.follows(s, "501", "t3");
            }
        });
        // The label is read only after the server holds the follow, so it reflects the completed
        // request.
        assertEquals("已关注", ((TextView) G4TestSupport.row(list, 2).findViewById(R.id.btn_attention)).getText().toString());

        // the title bar's buttons open the search and, signed in, the QR scan
        activity.mRightBtn.performClick();
        assertEquals(SearchTeacherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.mRightInnerBtn.performClick();
        assertEquals(QRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
