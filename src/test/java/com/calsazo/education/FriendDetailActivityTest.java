/*
 * Robolectric tests of FriendDetailActivity, each run against a freshly started BackendStandIn
 * with account 501 signed in. Each test opens a user's page by id and waits for its header name.
 * It then drives the heart, the title-bar menu and the exercise list rows, and checks the started
 * intents, the toast and what the server's collections hold afterwards. The helpers open and
 * tapRow are static and keep no state. The only state shared from the @Before method is server,
 * which the tests read to see what the activity sent.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

    /**
     * Replaced before every test by signIn, so no test sees another test's supports, friends or
     * request log.
     */
    BackendStandIn server;

    @Before
    public void signIn() {
        // The server must be started first, because the sign-in reads the account's password from
        // its "accounts" collection and logs in through the app's LoginTask.
        server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
    }

    /** opened as FriendDetailActivity.start does; waits for the header */
    static FriendDetailActivity open(String friendId, final String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("friend_id", friendId);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the wait below reads them.
        final FriendDetailActivity activity = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        // The header is filled from an asynchronous load, so the helper polls until R.id.name
        // shows the expected name instead of asserting at once.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(((TextView) activity.findViewById(R.id.name)).getText().toString());
            }
        });
        return activity;
    }

    static Intent tapRow(FriendDetailActivity activity, int position) {
        // The PullToRefreshListView only wraps the real ListView; the click has to reach the
        // refreshable view for its item-click listener to fire.
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.exercise_list)).getRefreshableView();
        // The position goes straight to performItemClick, so it counts any header views the list
        // holds; the view is null and the id 0, so the listener can only go by position.
        list.performItemClick(null, position, 0);
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, so each tap reads only the screen it launched.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Jobs: the profile header, and supporting a user once. */
    @Test
    public void profileShowsTheUserAndSupportIsStoredOnce() {
        final FriendDetailActivity activity = open("504", "小丽");
        // With no school known for user 504, the page shows the fallback text, and the support
        // count starts at "0".
        assertEquals("未知学校", ((TextView) activity.findViewById(R.id.school)).getText().toString());
        final TextView supports = (TextView) activity.findViewById(R.id.support_amount);
        assertEquals("0", supports.getText().toString());

        activity.findViewById(R.id.heart).performClick();
        // The count only changes once the server's reply is handled, so the test waits for "1"
        // rather than reading it straight after the click.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(supports.getText().toString());
            }
        });
        // The match runs on the collection's JSON text, so it needs to_id written before from_id
        // in the stored record.
        assertTrue(server.collection("supports").toString().contains("\"to_id\":\"504\",\"from_id\":\"501\""));
        // The heart stops taking clicks after one support, which is what keeps the stored support
        // to one per visit.
        assertFalse(activity.findViewById(R.id.heart).isClickable());
    }

    /** Job: removing a friend from the menu, confirmed, ends the friendship both ways and closes the page. */
    @Test
    public void removingAFriendEndsTheFriendship() {
        final FriendDetailActivity activity = open("502", "小红");
        assertEquals("好友详情", activity.mTitleTv.getText().toString());
        // The right button opens actionDialog; its item 0 is removal, and G3TestSupport.confirm
        // presses the confirming button of the dialog then on top.
        activity.mRightBtn.performClick();
        activity.actionDialog.getListView().performItemClick(null, 0, 0);
        G3TestSupport.confirm();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The test takes an empty "friends" collection to mean no record of the friendship is left
        // on the server in either direction.
        assertEquals(0, server.collection("friends").size());
    }

    /** Jobs: another user's rows open their posts, followed teachers and exercise book (bought for its buyer); a pull-up asks the next page. */
    @Test
    @Config(qualifiers = "h800dp")
    public void rowsOpenPostsTeachersAndBooks() {
        // A bought book with id 9001 for user 501 makes list row 4 show "已购买", and the tap on that
        // row must carry 9001 as its item_id.
        server.collection("my_exercise_books").add(com.google.gson.JsonParser.parseString("{user_id: '501', id: '9001'}"));
        FriendDetailActivity activity = open("502", "小红");
        Intent posts = tapRow(activity, 1);
        assertEquals(MyPostActivity.class.getName(), posts.getComponent().getClassName());
        // The flag is passed as the string "false", not as a boolean extra.
        assertEquals("false", posts.getStringExtra("is_my_post"));
        assertEquals("502", posts.getStringExtra("friend_id"));
        Intent teachers = tapRow(activity, 2);
        assertEquals(FriendFollowedTeacherActivity.class.getName(), teachers.getComponent().getClassName());
        assertEquals("502", teachers.getStringExtra("studentId"));
        final ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.exercise_list)).getRefreshableView();
        // The exercise rows come from a later load than the header, so the test waits until the
        // list holds more than 4 items before it reads row 4.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 4;
            }
        });
        // getView with a null convertView builds a fresh row, so its button text reflects the
        // adapter's current data.
        assertEquals("已购买", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.btn_buy)).getText().toString());
        assertEquals("9001", tapRow(activity, 4).getStringExtra("item_id"));

        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.exercise_list);
        // pullUp scrolls to the last row and drags up from the bottom; the h800dp qualifier gives
        // the screen the height that drag uses.
        G5TestSupport.pullUp(ptr);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Page 2 for user 502 is the page after the first load, so finding it in the
                // request log shows that the pull-up asked for more.
                return G5TestSupport.asked(server, "/api/friend/exercises", "user_id=502", "page=2");
            }
        });
    }

    /** Job: the user's own page: no remove menu, and its teacher row opens my teachers. */
    @Test
    public void ownPageIsMyHomePage() {
        // Opening the signed-in user's own id, 501, switches the page to its own-profile form.
        FriendDetailActivity activity = open("501", "小明");
        assertEquals("我的主页", activity.mTitleTv.getText().toString());
        assertEquals(View.GONE, activity.mRightBtn.getVisibility());
        // Row 2 opens MyTeacherActivity here, where on another user's page it opens
        // FriendFollowedTeacherActivity.
        assertEquals(MyTeacherActivity.class.getName(), tapRow(activity, 2).getComponent().getClassName());
    }
}
