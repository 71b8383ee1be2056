/*
 * Robolectric tests for the nearby-people screen, opened through NearbyPeopleActivity.start from a
 * plain host activity. Each test controls the location by setting the static
 * AMapLocationClient.fix before confirming a location refresh, and the after-method clears it
 * again. The tests then wait until the server has received the nearby query and the lists have
 * filled. They check the teachers tab's distance, the students tab's order and count, the
 * unfollowed-only filter, opening a friend's page, and the QR button.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleActivityTest {

    /**
     * Server started in the setup and queried by the tests for the requests the screen sent.
     */
    BackendStandIn server;
    NearbyPeopleActivity activity;

    /** opened as NearbyPeopleActivity.start does (from the learning circle), signed in as 小明 (501) */
    @Before
    public void open() {
        server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        Activity circle = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyPeopleActivity.start(circle);
        // Builds the screen from the intent that start actually produced, so the test also covers
        // the extras start puts in.
        activity = Robolectric.buildActivity(NearbyPeopleActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        AppTestSupport.forgetTaps();
    }

    @After
    public void noFix() {
        // The fix is static and shared, so clearing it keeps one test's location from reaching the
        // next test.
        AMapLocationClient.fix = null;
    }

    /** the first row's text of the list under that id, once the list has one */
    String firstRow(final int listId, final int textId) {
        // firstRow waits by itself, so callers can also use it inside their own waitFor
        // conditions, as the tests do. The adapter must hold more than one entry because position
        // 1, not 0, is read as the first row.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(listId);
                return view != null && view.getRefreshableView().getAdapter() != null && view.getRefreshableView().getCount() > 1;
            }
        });
        // The id names the PullToRefreshListView wrapper. Its refreshable view is the ListView
        // whose adapter builds the rows.
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(textId)).getText().toString();
    }

    /** Jobs: the teachers tab; 刷新位置 takes a new fix and the nearby teachers follow it, with their distance. */
    @Test
    public void teachersFollowARefreshedLocation() {
        assertEquals("附近的人", activity.mTitleTv.getText().toString());
        // Opens the refresh-location prompt. The fix below is set before confirming, so the new
        // location read returns it.
        activity.mRightBtn.performClick();
        AMapLocationClient.fix = new AMapLocation(30.512, 114.311);
        G3TestSupport.confirm();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions must hold. The request must carry the new coordinates, and the
                // first row must already show 0m, which it does only after the list reloads from
                // that query.
                return G5TestSupport.asked(server, "/teacher/api/teacher/nearby", "latitude=30.512", "longitude=114.311")
                        && "0m".equals(firstRow(R.id.pull_refresh_list, R.id.tv_teacher_distance));
            }
        });
        // The refreshed fix is also stored as the application-wide location.
        assertEquals(AMapLocationClient.fix, EDUApplication.getInstance().getLocation());
        assertEquals("0m", firstRow(R.id.pull_refresh_list, R.id.tv_teacher_distance));
    }

    /** Jobs: the students tab lists the other students nearest the fix first under their count, 只看未关注 leaves friends out; a friend's row opens their page; the QR button. */
    @Test
    public void studentsNearbyAndQrCode() {
        activity.mRightBtn.performClick();
        AMapLocationClient.fix = new AMapLocation(30.512, 114.311);
        G3TestSupport.confirm();
        // Switching tabs only after the application holds a location makes the students query use
        // this fix.
        AppTestSupport.waitFor(() -> EDUApplication.getInstance().getLocation() != null);
        G5TestSupport.withText(activity.getWindow().getDecorView(), "同学").performClick();
        assertEquals("小红", firstRow(R.id.find_friend_fragment, R.id.find_friend_name));
        // The extra text holds the distance. The nearest student comes first, here 300m away.
        assertEquals("300m", firstRow(R.id.find_friend_fragment, R.id.find_friend_extra));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.nearby_student_count)).getText().length() > 0;
            }
        });
        // Finding the count string shows that the header counts three other students nearby.
        assertEquals("附近有 3 位同学", ((TextView) activity.findViewById(R.id.nearby_student_count)).getText().toString());
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.find_friend_fragment)).getRefreshableView();
        // Position 1 is the first student row, the friend with id 502, whose page opens with that
        // id as "friend_id".
        list.performItemClick(null, 1, 0);
        Intent friend = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", friend.getStringExtra("friend_id"));
        activity.findViewById(R.id.checkbox_only_show_unfollowed).performClick();
        // With the filter on, the friend drops out and a different student becomes the first row.
        AppTestSupport.waitFor(() -> "小刚".equals(firstRow(R.id.find_friend_fragment, R.id.find_friend_name)));

        AppTestSupport.forgetTaps();
        activity.mRightInnerBtn.performClick();
        // The inner right button opens QRCodeActivity.
        assertEquals(QRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
