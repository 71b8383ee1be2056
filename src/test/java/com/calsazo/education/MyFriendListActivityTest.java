/*
 * Checks the friend list reached the way other screens start it. A bare activity calls
 * MyFriendListActivity.start, and the intent it records is used to build the screen. After the
 * list loads, the test checks the friend's row, the count line after it, the friend row's tap, and
 * the header's tap.
 */
package com.calsazo.education;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
public class MyFriendListActivityTest {

    /** Jobs: my friends with their number below; a friend's row opens their page, the header finds friends. */
    @Test
    public void myFriendsAreListed() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // A plain activity is enough to call start and capture the intent it starts.
        Activity circle = Robolectric.buildActivity(Activity.class).setup().get();
        MyFriendListActivity.start(circle, "1");
        MyFriendListActivity activity = Robolectric.buildActivity(MyFriendListActivity.class,
                shadowOf(circle).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.find_friend_fragment)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three is the pull header, the one friend and the count line shown after the
                // friends.
                return list.getAdapter() != null && list.getCount() == 3;
            }
        });
        assertEquals("好友", activity.mTitleTv.getText().toString());
        assertEquals("小红", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.find_friend_name)).getText().toString());
        // Position 2 is the count line, a bare TextView rather than a friend row.
        assertEquals("1位我的好友", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        // The click needs only position 1. The view is null and the id 0, so the handler must use
        // the position to find the friend.
        list.performItemClick(null, 1, 0);
        assertEquals("502", shadowOf(activity).getNextStartedActivity().getStringExtra("friend_id"));
        // The top view tapped here opens friend search.
        activity.findViewById(R.id.student_top).performClick();
        assertEquals(FindFriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
