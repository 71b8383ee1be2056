/*
 * Robolectric tests for the teacher message board and its reply threads. Before each test, signIn
 * starts a fresh server and signs in user 501, so posts and deletes are attributed to that user.
 * open builds the activity with the extras a reply thread is started with and waits for a given
 * row count: a null parent id opens the top-level board, and a message id opens that message's
 * thread. last returns the newest entry of a server collection, which is how the tests find what a
 * post stored.
 */
package com.calsazo.education;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.widget.NoScrollListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherMessageActivityTest {

    /**
     * Replaced in signIn before every test. The tests read its collections to see what posting and
     * deleting changed.
     */
    private BackendStandIn server;

    @Before
    public void signIn() {
        server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
    }

    /** opens the board (or a reply thread) the way TeacherMessageActivity.startForReply does */
    private TeacherMessageActivity open(String parentId, int floor, final int rows) {
        // floor is the parent message's floor number, and the thread title is built from it: floor
        // 1 gives "1#回复详情".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherMessageActivity.class)
                .putExtra("teacher_id", "t1").putExtra("teacher_message_parent_id", parentId)
                .putExtra("teacher_message_parent_floor", floor);
        TeacherMessageActivity activity = Robolectric.buildActivity(TeacherMessageActivity.class, intent).setup().get();
        // Waiting here means every caller gets an activity whose first page has already loaded.
        waitForRows(activity, rows);
        return activity;
    }

    private static ListView list(TeacherMessageActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /**
     * The count must match exactly. Tests use it after a post (2 to 3) and after a delete (3 to 2)
     * to wait for the list to follow the server.
     */
    private static void waitForRows(final TeacherMessageActivity activity, final int rows) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list(activity)) == rows;
            }
        });
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Jobs: the board lists the teacher's messages with the count; a message posted shows in it. */
    @Test
    public void boardListsMessagesAndAPostShowsInIt() {
        final TeacherMessageActivity activity = open(null, 1, 2);
        ListView list = list(activity);
        assertEquals("王老师讲的几何辅助线太有用了", text(G4TestSupport.row(list, 0), R.id.message));
        // The title bar carries the message count: two seeded messages give "留言(2)".
        assertEquals("留言(2)", activity.mTitleTv.getText().toString());
        assertEquals("以下是全部内容", ((TextView) activity.findViewById(R.id.tv_get_more)).getText().toString());

        ((EditText) activity.findViewById(R.id.input_answer)).setText("老师好，请问周末答疑吗");
        activity.findViewById(R.id.answer).performClick();
        // The new message becomes the third row at the end of the list, not the top, and shows
        // floor "3#" because it is the third message.
        waitForRows(activity, 3);

        android.view.View row = G4TestSupport.row(list, 2);
        assertEquals("老师好，请问周末答疑吗", text(row, R.id.message));
        assertEquals("3#", text(row, R.id.tv_remark_floor));
        JsonObject stored = last(server, "teacherMessages");
        assertEquals("501", G4TestSupport.field(stored, "userId"));
        // A top-level post, opened with a null parent id, is stored with parentId "0".
        assertEquals("0", G4TestSupport.field(stored, "parentId"));
    }

    /** Job: deleting one's own message removes its row and the stored message. */
    @Test
    public void ownMessageIsDeleted() {
        final TeacherMessageActivity activity = open(null, 1, 2);
        ((EditText) activity.findViewById(R.id.input_answer)).setText("一条要删除的留言");
        activity.findViewById(R.id.answer).performClick();
        waitForRows(activity, 3);
        final String id = G4TestSupport.field(last(server, "teacherMessages"), "id");

        ListView list = list(activity);
        // Row 0 is not the signed-in user's message, so its delete icon is GONE. Row 2, the one
        // just posted by 501, shows a clickable icon.
        assertEquals(android.view.View.GONE, G4TestSupport.row(list, 0).findViewById(R.id.iv_message_delete).getVisibility());
        G4TestSupport.row(list, 2).findViewById(R.id.iv_message_delete).performClick();
        // Deleting asks first: the latest dialog's confirm_right button confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_right).performClick();
        waitForRows(activity, 2);
        // Every stored message is checked, so this proves the posted id is gone from the server,
        // not only hidden.
        for (JsonElement e : server.collection("teacherMessages")) {
            assertFalse(id.equals(G4TestSupport.field(e, "id")));
        }
    }

    /** Job: a message opens its reply thread, which shows the message and its replies. */
    @Test
    public void messageOpensItsReplyThread() {
        TeacherMessageActivity board = open(null, 1, 2);
        ListView list = list(board);
        G4TestSupport.row(list, 0).performClick();
        // The tap starts the reply thread for a result, and its intent carries the parent id and
        // floor that open() needs.
        Intent started = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals("m1", started.getStringExtra("teacher_message_parent_id"));

        // Robolectric does not launch the started activity, so the thread is opened by hand from
        // the extras of the captured intent.
        TeacherMessageActivity thread = open(started.getStringExtra("teacher_message_parent_id"),
                started.getIntExtra("teacher_message_parent_floor", 0), 1);
        assertEquals("1#回复详情", thread.mTitleTv.getText().toString());
        ListView replies = list(thread);
        assertEquals("多练习就会熟练的", text(G4TestSupport.row(replies, 0), R.id.message));
        // The parent message is shown in its own list above the replies. Its first adapter view is
        // built directly to read the text.
        NoScrollListView origin = (NoScrollListView) thread.findViewById(R.id.nsl_origin_reply);
        assertNotNull(origin.getAdapter());
        assertEquals("王老师讲的几何辅助线太有用了", text(origin.getAdapter().getView(0, null, origin), R.id.message));
    }

    static JsonObject last(BackendStandIn server, String collection) {
        // Takes the element at index size-1. It is only called after a post has been stored, so
        // the collection is not empty.
        return server.collection(collection).get(server.collection(collection).size() - 1).getAsJsonObject();
    }
}
