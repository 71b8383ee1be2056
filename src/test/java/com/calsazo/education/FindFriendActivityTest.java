/*
 * Checks the screen that lists who added the signed-in user as a friend and who supported them,
 * opened the way FindFriendActivity.start opens it. Each tab's fragment holds a pull-to-refresh
 * list and a count line above it, and the two are filled by separate replies. For that reason list
 * and top poll until the first person's name and the count text show. Tapping someone who isn't a
 * friend asks for confirmation, sends a friend request to the BackendStandIn server and reloads
 * the lists.
 */
package com.calsazo.education;

import android.app.Activity;
import android.support.v4.app.Fragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFriendActivityTest {

    BackendStandIn server;
    /**
     * Built in open before each test, so every test starts on a fresh screen.
     */
    FindFriendActivity activity;

    /** opened as FindFriendActivity.start does, signed in as 小明 (501) */
    @Before
    public void open() {
        server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // A plain host activity calls start, and the intent it started is used to build
        // FindFriendActivity, so the screen gets the extras that start puts in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FindFriendActivity.start(host);
        activity = Robolectric.buildActivity(FindFriendActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** the list of the tab (0 谁加了我, 1 谁赞了我) once its first row shows the name */
    ListView list(int tab, final String firstName) {
        final View page = activity.getSupportFragmentManager().getFragments().get(tab).getView();
        // The wrapper's refreshable view is the ListView that holds the rows.
        final ListView list = (ListView) ((PullToRefreshListView) page.findViewById(R.id.find_friend_fragment)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Position 1 holds the first person, so the list must have more than one entry
                // before that row can be read.
                return list.getAdapter() != null && list.getCount() > 1 && firstName.equals(
                        ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.find_friend_name)).getText().toString());
            }
        });
        return list;
    }

    /** the count above the list, once its own reply has come */
    static String top(ListView list) {
        // Two parents up from the list is the page layout that also holds the count line.
        final TextView top = (TextView) ((View) list.getParent().getParent()).findViewById(R.id.top_text);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Empty text means the count's reply hasn't come yet.
                return top.getText().length() > 0;
            }
        });
        return top.getText().toString();
    }

    /** Jobs: who added me and who supported me, under their counts. */
    @Test
    public void whoAddedAndWhoSupportedMe() {
        assertEquals("有 1 人加你为好友", top(list(0, "小刚")));
        assertEquals("有 1 人支持了你", top(list(1, "小丽")));
    }

    /** Jobs: tapping someone who isn't a friend asks to add them; the request is stored and the lists reload. */
    @Test
    public void tappingAStrangerSendsAFriendRequest() {
        // Position 1 is the first person in the who-added-me tab; confirming the prompt sends them
        // the request.
        list(0, "小刚").performItemClick(null, 1, 0);
        G3TestSupport.confirm();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "好友请求已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The collection now holds 2 requests, so one was there before; the new one is second and
        // is addressed to 503.
        assertEquals(2, server.collection("friend_requests").size());
        assertEquals("503", server.collection("friend_requests").get(1).getAsJsonObject().get("to_id").getAsString());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // At least two whoAdd requests, the first load and the reload, show that the lists
                // were asked again.
                return AppTestSupport.asked(server, "/api/friend/whoAdd") >= 2;
            }
        });
    }
}
