/*
 * Exercises the topic circle screen, whose three tab fragments each load a pull-to-refresh list of
 * posts from the BackendStandIn server. Every test is signed in by the @Before method, opens the
 * activity with open, and reaches a tab's list through page, which indexes the fragment manager's
 * fragments by tab. Row actions (delete, like, share, avatar, support and photo tap) are checked
 * both on screen and in the server's collections. The test waits wherever a reply or a batched
 * request arrives later. The last test also runs the new-post screen and hands its result back to
 * the circle.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.data.CircleDataStore;
import com.calsazo.education.widget.ProgressHolder;
import com.calsazo.education.widget.SupportDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterCircleActivityNewTest {

    /**
     * Kept so tests can read the collections that the actions write to and count the requests
     * made.
     */
    private BackendStandIn server;

    @Before
    public void signIn() {
        // Runs before every test, so each one starts signed in for grade 初二 (id 8) against a fresh
        // server.
        server = G3TestSupport.signIn("初二", 8);
    }

    private static EnterCircleActivityNew open() {
        // setup runs the activity through creation to resume, so its fragments exist when page is
        // called.
        return Robolectric.buildActivity(EnterCircleActivityNew.class).setup().get();
    }

    /** the topic list of the tab: 0 新作, 1 热门, 2 精华 */
    private static View page(Activity activity, int tab) {
        // The list is indexed by tab, so this depends on the activity adding its fragments in tab
        // order; getView is null until a fragment has created its views.
        List<Fragment> fragments = ((EnterCircleActivityNew) activity).getSupportFragmentManager().getFragments();
        return fragments.get(tab).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Jobs: the three tabs list their posts; own posts can be deleted; a row opens the post. */
    @Test
    public void tabsListTheirPostsOwnPostIsDeletedAndARowOpensThePost() {
        EnterCircleActivityNew activity = open();
        // rows is given the number of posts the tab should show, here 3.
        ListView latest = G3TestSupport.rows(page(activity, 0), R.id.pull_refresh_list, 3);
        View own = G3TestSupport.row(latest, 0);
        assertEquals("周末一起去图书馆吗", text(own, R.id.content));
        // Row 0 is the signed-in user's own post, so only it shows the delete icon; row 1 does
        // not.
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, G3TestSupport.row(latest, 1).findViewById(R.id.iv_delete).getVisibility());
        // two pictures show as thumbnails
        assertEquals(View.VISIBLE, G3TestSupport.row(latest, 1).findViewById(R.id.iv_circle_pic_second).getVisibility());
        // the hot tab in the server's order (most praised first), not by time
        assertEquals("求一道几何题的解法", text(G3TestSupport.row(G3TestSupport.rows(page(activity, 1), R.id.pull_refresh_list, 3), 0), R.id.content));
        // The essence tab holds a single post, marked by the 精华 label in its top view.
        ListView essence = G3TestSupport.rows(page(activity, 2), R.id.pull_refresh_list, 1);
        assertEquals("精华", text(G3TestSupport.row(essence, 0), R.id.circle_top_view));

        // Item positions count the list's header views, so getHeaderViewsCount() plus 2 selects
        // the third post, whose topic id is p1.
        latest.performItemClick(null, latest.getHeaderViewsCount() + 2, 0);
        Intent detail = G3TestSupport.started(activity);
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("topic_id"));

        // Deleting needs the confirmation dialog; afterwards the latest tab reloads to 2 rows and
        // the server's topics collection holds 2.
        own.findViewById(R.id.iv_delete).performClick();
        G3TestSupport.confirm();
        G3TestSupport.rows(page(activity, 0), R.id.pull_refresh_list, 2);
        assertEquals(2, server.collection("topics").size());
    }

    /** Job: a pull down at the top of the list reloads it. */
    @Test
    public void pullDownAtTheTopReloads() {
        View latest = page(open(), 0);
        G3TestSupport.rows(latest, R.id.pull_refresh_list, 3);
        G3TestSupport.settled();
        // The baseline is read only after the first load's rows are in and settled has run, so the
        // wait below expects exactly one more list request, the one the pull sends.
        int asked = AppTestSupport.asked(server, "/api/topic/list");
        G4TestSupport.pullDown(latest.findViewById(R.id.pull_refresh_list));
        AppTestSupport.waitFor(() -> AppTestSupport.asked(server, "/api/topic/list") == asked + 1);
    }

    /** Jobs: like and unlike a post; share it; the author's avatar; the support area opens the author's support dialog, whose 支持TA, 接受好友请求 and 关闭 act. */
    @Test
    public void likeUnlikeShareAndSupportDialog() {
        final EnterCircleActivityNew activity = open();
        ListView latest = G3TestSupport.rows(page(activity, 0), R.id.pull_refresh_list, 3);
        // Row 2 is the post p1; this view is kept for the share and avatar taps further down.
        final View row = G3TestSupport.row(latest, 2);
        // Liking reaches the server later; the topic_supports collection growing to 2 shows the
        // like arrived, and unliking below brings it back to 1.
        row.findViewById(R.id.love).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("topic_supports").size() == 2;
            }
        });
        // CircleDataStore records the like locally: isSupport becomes 1 and postUpCount becomes 2.
        assertEquals(1, CircleDataStore.getCircle(activity, "p1").isSupport);
        assertEquals(2, CircleDataStore.getCount(activity, "p1", "postUpCount"));
        // the list shows the stored count again, and a second tap takes the like back
        final ListView list = latest;
        // The row is looked up again inside the poll because the list redraws it, and the old view
        // may not show the new count.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(text(G3TestSupport.row(list, 2), R.id.up_count));
            }
        });
        ImageView heart = (ImageView) G3TestSupport.row(list, 2).findViewById(R.id.up);
        // The heart's drawable resource changes to praise_select_style once the post is liked.
        assertEquals(R.drawable.praise_select_style, shadowOf(heart.getDrawable()).getCreatedFromResId());
        G3TestSupport.row(latest, 2).findViewById(R.id.love).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("topic_supports").size() == 1;
            }
        });

        // Sharing shows a ProgressHolder dialog and leaves p1's share address in the static
        // CircleFragment.tabTag.
        row.findViewById(R.id.share_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressHolder);
        assertEquals("http://webapi.studyapp.example/api/share_topic/p1", CircleFragment.tabTag);

        // the author's avatar: a friend (小红) opens her page, anyone else is asked to be added
        AppTestSupport.forgetTaps();
        row.findViewById(R.id.avatar_layout).performClick();
        Intent friend = G3TestSupport.started(activity);
        assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
        AppTestSupport.forgetTaps();
        // The count is read before the tap so that the wait checks for exactly one new request
        // rather than a fixed total.
        final int requests = server.collection("friend_requests").size();
        // Row 1's author isn't a friend, so the tap leads to a confirmation, and confirming sends
        // the friend request.
        G3TestSupport.row(latest, 1).findViewById(R.id.avatar_layout).performClick();
        G3TestSupport.confirm();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("friend_requests").size() == requests + 1;
            }
        });

        // The support dialog appears only after a reply, so the test polls for it before reading
        // it.
        G3TestSupport.row(latest, 1).findViewById(R.id.support_ll).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof SupportDialog;
            }
        });
        // 支持TA supports 小刚, 接受好友请求 accepts his request and opens his page, 关闭 closes the dialog
        final SupportDialog dialog = (SupportDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_support).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已支持".equals(((TextView) dialog.findViewById(R.id.btn_support)).getText().toString());
            }
        });
        // Accepting opens the author's page; the poll keeps taking started intents until one
        // carries friend_id 503.
        dialog.findViewById(R.id.btn_add_friend).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent page = G3TestSupport.started(activity);
                return page != null && "503".equals(page.getStringExtra("friend_id"));
            }
        });
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Jobs: a tap on a post's photo praises it (the batch is sent), and the new-post button posts one that the list then shows. */
    @Test
    public void photoTapPraisesAndNewPostShowsInTheList() {
        final EnterCircleActivityNew activity = open();
        ListView latest = G3TestSupport.rows(page(activity, 0), R.id.pull_refresh_list, 3);
        View row = G3TestSupport.row(latest, 2);
        View photo = row.findViewById(R.id.photo);
        // A down event and an up event at the same point, 10 ms apart, make a tap on the photo.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // The count on screen and in CircleDataStore is 13 right after the tap, while the server's
        // topic_praises fills only once the batch is sent, hence the wait below.
        assertEquals("13", text(row, R.id.support_count));
        assertEquals(13, CircleDataStore.getCount(activity, "p1", "postPraiseCount"));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("topic_praises").size() == 1;
            }
        });

        page(activity, 0).findViewById(R.id.post_iv).performClick();
        // The new-post screen is started for a result, with tag_id 2 for this circle.
        Intent post = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("2", post.getStringExtra("tag_id"));
        // NewPostActivity is built from that same intent, so it receives the extras the circle
        // passed.
        final NewPostActivity newPost = Robolectric.buildActivity(NewPostActivity.class, post).setup().get();
        ((EditText) newPost.findViewById(R.id.new_post_content)).setText("明天考数学，大家加油");
        newPost.findViewById(R.id.new_post_send).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return newPost.isFinishing();
            }
        });
        // The two activities were built separately, so the test hands RESULT_OK to the circle with
        // the original intent; the latest tab then reloads with 4 posts, the new one first.
        shadowOf(activity).receiveResult(post, Activity.RESULT_OK, null);
        latest = G3TestSupport.rows(page(activity, 0), R.id.pull_refresh_list, 4);
        assertEquals("明天考数学，大家加油", text(G3TestSupport.row(latest, 0), R.id.content));
    }
}
