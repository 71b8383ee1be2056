/*
 * Checks the post list screen in three modes chosen by its extras: the user's own posts, a
 * friend's posts and the posts the user liked. The open helper sets the extras the way the friend
 * detail page does, and firstRow waits for a single row and returns it. The test checks each
 * mode's title, first post and whether the delete control shows.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyPostActivityTest {

    /** opened as FriendDetailFragment opens it */
    private static MyPostActivity open(int isMine, String isMyPost, String friendId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPostActivity.class)
                .putExtra("isMine", isMine).putExtra("is_my_post", isMyPost).putExtra("friend_id", friendId);
        return Robolectric.buildActivity(MyPostActivity.class, intent).setup().get();
    }

    private static View firstRow(MyPostActivity activity) {
        // Each mode is expected to show exactly one post.
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.pull_refresh_list, 1);
        return G3TestSupport.row(list, 0);
    }

    /** Jobs: my posts (deletable), a friend's posts, and the posts I liked (never deletable there). */
    @Test
    public void myPostsFriendsPostsAndLikedPosts() {
        BackendStandIn server = G3TestSupport.signIn("初二", 8);
        MyPostActivity mine = open(1, null, null);
        assertEquals("我发布的帖子", mine.mTitleTv.getText().toString());
        View row = firstRow(mine);
        assertEquals("周末一起去图书馆吗", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_delete).getVisibility());

        // a friend's posts are stored under the same list as mine: wait for them to replace mine
        final MyPostActivity friends = open(1, "false", "502");
        assertEquals("Ta发布的帖子", friends.mTitleTv.getText().toString());
        // Until the friend's posts arrive, the shared stored list can still show the user's own
        // post. The test therefore polls until the first row carries the friend's text.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "今天终于把函数图像弄明白了".equals(((TextView) firstRow(friends).findViewById(R.id.content)).getText().toString());
            }
        });

        JsonObject like = new JsonObject();
        like.addProperty("postId", "p3");
        like.addProperty("userId", "501");
        // The like by user 501 on post p3 is added before the liked-posts screen opens, so its
        // first load includes it.
        server.collection("topic_supports").add(like);
        MyPostActivity liked = open(3, null, null);
        assertEquals("我赞的帖子", liked.mTitleTv.getText().toString());
        // In the liked-posts mode, delete stays hidden even though the user is signed in.
        assertEquals(View.GONE, firstRow(liked).findViewById(R.id.iv_delete).getVisibility());
    }
}
