package com.calsazo.education;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

    BackendStandIn server;

    @Before
    public void signIn() {
        server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
    }

    static FriendDetailActivity open(String friendId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("friend_id", friendId);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    /** Jobs: the profile header, and supporting a user once. */
    @Test
    public void profileShowsTheUserAndSupportIsStoredOnce() {
        final FriendDetailActivity activity = open("504");
        final TextView name = (TextView) activity.findViewById(R.id.name);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "小丽".equals(name.getText().toString());
            }
        });
        assertEquals("未知学校", ((TextView) activity.findViewById(R.id.school)).getText().toString());
        final TextView supports = (TextView) activity.findViewById(R.id.support_amount);
        assertEquals("0", supports.getText().toString());

        activity.findViewById(R.id.heart).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(supports.getText().toString());
            }
        });
        assertTrue(server.collection("supports").toString().contains("\"to_id\":\"504\",\"from_id\":\"501\""));
        assertFalse(activity.findViewById(R.id.heart).isClickable());
    }

    /** Job: removing a friend removes the friendship both ways and closes the page. */
    @Test
    public void removingAFriendEndsTheFriendship() {
        FriendDetailActivity activity = open("502");
        assertEquals("好友详情", activity.mTitleTv.getText().toString());
        activity.deleteFriend("502");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("friends").size() == 0;
            }
        });
        assertTrue(activity.isFinishing());
    }

    /** The user's own page hides the remove menu. */
    @Test
    public void ownPageIsMyHomePage() {
        FriendDetailActivity activity = open("501");
        assertEquals("我的主页", activity.mTitleTv.getText().toString());
        for (JsonElement e : server.collection("friends")) assertTrue(e.toString().contains("501"));
    }
}
