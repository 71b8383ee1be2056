/*
 * Robolectric test for a special's comment screen and the EventBus events it posts. Heard is
 * registered on the default bus and keeps the last SpecialListRefreshEvent and CommentSuccessEvent
 * it receives. The test loads the comments for special 31, posts one, and checks the new row, the
 * stored comment, the cleared input and the refresh event. It then destroys the activity to see
 * the success event and unregisters Heard.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.event.CommentSuccessEvent;
import com.calsazo.education.event.SpecialListRefreshEvent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentActivityTest {

    /** what the special's page and its list hear */
    public static class Heard {
        public SpecialListRefreshEvent refresh;
        public CommentSuccessEvent done;

        /**
         * Greenrobot EventBus delivers to public methods named onEvent, choosing among them by
         * parameter type, so each overload catches one event class.
         */
        public void onEvent(SpecialListRefreshEvent event) {
            refresh = event;
        }

        public void onEvent(CommentSuccessEvent event) {
            done = event;
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Jobs: a special's comments, posting one (the list and the special's page hear of it). */
    @Test
    public void commentsAreListedAndAPostedOneComesFirst() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class)
                .putExtra("specialId", "31").putExtra("position", 2).putExtra("is_from_special_list", true);
        ActivityController<VideoCommentActivity> controller = Robolectric.buildActivity(VideoCommentActivity.class, intent).setup();
        VideoCommentActivity activity = controller.get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With one stored comment the adapter reports 2 and the comment is at index 1, so
                // index 0 is a leading item that is not a comment.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("这个专题很有用", text(list.getAdapter().getView(1, null, list), R.id.tv_comment_video_content));

        EditText input = (EditText) activity.findViewById(R.id.et_comment_video);
        input.setText("讲得真好");
        activity.findViewById(R.id.btn_comment_video).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // The new comment takes index 1, ahead of the older one, so a posted comment is shown
        // first.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("讲得真好", text(first, R.id.tv_comment_video_content));
        assertEquals("小明", text(first, R.id.tv_comment_video_name));
        // Index 1 of special_comments is the new comment, because the seeded one sits at index 0
        // and posts are appended.
        assertEquals("31", server.collection("special_comments").get(1).getAsJsonObject().get("specialId").getAsString());
        assertEquals("", input.getText().toString());
        // pos echoes the position extra (2), and commentCount is 1 after the single post made on
        // this screen.
        assertEquals(2, heard.refresh.pos);
        assertEquals(1, heard.refresh.commentCount);

        // The success event is checked only after the activity is paused, stopped and destroyed,
        // where the screen is expected to post it.
        controller.pause().stop().destroy();
        assertEquals(1, heard.done.count);
        EventBus.getDefault().unregister(heard);
    }
}
