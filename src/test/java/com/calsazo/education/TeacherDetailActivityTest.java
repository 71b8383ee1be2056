/*
 * Covers TeacherDetailActivity in three tests: the home page built from server data, a web page's
 * bridge call that opens it, and following and unfollowing. open starts the page for one teacher
 * id and waits until the teacher_empty view is gone, and text reads a TextView's string. The first
 * test seeds the server before opening the page: one book already owned by user 501, and a price
 * of 500 on the second book. Each test calls AppTestSupport.startServer first.
 */
package com.calsazo.education;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest {

    /**
     * Returns only after the empty view is hidden, so callers can read the header fields at once.
     */
    private static TeacherDetailActivity open(String teacherId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacher_id", teacherId);
        final TeacherDetailActivity activity = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.teacher_empty).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static String text(TeacherDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Jobs: the home page shows the teacher, the exercise books (bought for its buyer; a limited-free one taken with no gold) and the newest messages. */
    @Test
    public void homePageShowsTeacherBooksAndMessages() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // User 501 already owns book b1, and the first row's button is expected to show it as
        // bought.
        server.collection("my_exercise_books").add(com.google.gson.JsonParser.parseString("{user_id: '501', id: 'b1'}"));
        // The second book is given a price of 500, yet the checks below expect its button to read
        // limited-free and the dialog to ask for 0 gold.
        server.collection("exerciseBooks").get(1).getAsJsonObject().addProperty("price", 500);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        final TeacherDetailActivity activity = open("t1");
        assertEquals("王老师", text(activity, R.id.teacher_name));
        assertEquals("12 年教龄", text(activity, R.id.teacher_year));
        assertEquals("+ 关注", text(activity, R.id.teacher_interest));
        assertEquals("2", text(activity, R.id.tv_teacher_exercise_count_top_bar));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView books = (ListView) activity.findViewById(R.id.list_exercise_book);
                return books.getAdapter() != null && books.getAdapter().getCount() == 2;
            }
        });
        ListView books = (ListView) activity.findViewById(R.id.list_exercise_book);
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // the same call after the purchase shows the new state.
        assertEquals("已购买", ((TextView) books.getAdapter().getView(0, null, books).findViewById(R.id.btn_buy)).getText().toString());
        View free = books.getAdapter().getView(1, null, books).findViewById(R.id.btn_buy);
        assertEquals("限时免费", ((TextView) free).getText().toString());
        free.performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals("需要支付0金币", ((TextView) price.findViewById(R.id.confirm_message)).getText().toString());
        price.findViewById(R.id.confirm_right).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one buy request is expected from the single confirm tap.
                return AppTestSupport.asked(server, "/payment/api/buy") == 1;
            }
        });
        G3TestSupport.settled();
        // Two owned books now: the seeded one and the purchase just made.
        assertEquals(2, server.collection("my_exercise_books").size());
        assertEquals("已购买", ((TextView) books.getAdapter().getView(1, null, books).findViewById(R.id.btn_buy)).getText().toString());
        books.performItemClick(null, 1, 1);
        // The intent started by the tap carries the tapped book's id as item_id.
        assertEquals(((com.calsazo.education.model.BdExerciseBookItem) books.getAdapter().getItem(1)).id,
                shadowOf(activity).getNextStartedActivity().getStringExtra("item_id"));
        assertEquals(2, ((ListView) activity.findViewById(R.id.list_message)).getAdapter().getCount());
        assertEquals("2", text(activity, R.id.tv_teacher_message_count_top_bar));
        assertEquals("3", text(activity, R.id.tv_participant_count));

        // the top bar shows once the books reach it
        View bar = activity.findViewById(R.id.teacher_detail_top_bar);
        View scroller = activity.findViewById(R.id.scroller_teacher_detail);
        // A 10-pixel scroll stays above the tab content, so the bar must stay hidden; scrolling to
        // the tab's top then brings it in.
        scroller.scrollTo(0, 10);
        assertTrue(bar.getVisibility() != View.VISIBLE);
        scroller.scrollTo(0, activity.findViewById(R.id.tab_content).getTop());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // the introduction opens to all its lines; the message count opens the board
        activity.findViewById(R.id.introduce).performClick();
        // A max-lines value of Integer.MAX_VALUE means the summary is no longer cut short.
        assertEquals(Integer.MAX_VALUE, ((TextView) activity.findViewById(R.id.teacher_summary_content)).getMaxLines());
        activity.findViewById(R.id.layout_teacher_message_count_top_bar).performClick();
        // The message board is opened for a result, so it is read from the queue of intents
        // started for a result.
        Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TeacherMessageActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("t1", board.getStringExtra("teacher_id"));
    }

    /** Job: a web page's "toTeacherDetail" opens the teacher's home page and is answered. */
    @Test
    public void webPageOpensTheTeacher() throws Exception {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsBridgeActivity.class).putExtra("specialId", "31");
        JsBridgeActivity page = Robolectric.buildActivity(JsBridgeActivity.class, intent).setup().get();
        BridgeWebView webView = (BridgeWebView) page.findViewById(R.id.bridge_webview_special_detail);
        // The bridge object is looked up by its registered name, and its send method is invoked by
        // reflection with a handler name, JSON data and a callback id, the same arguments the
        // page's JavaScript passes.
        Object bridge = shadowOf(webView).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
        bridge.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(bridge, "toTeacherDetail", "{\"teacherId\":\"t2\"}", "cb1");
        // Idling the main looper lets the handler run and its answer be evaluated in the web view
        // before both are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t2", started.getStringExtra("teacher_id"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("toTeacherDetail response data from Java"));
    }

    /** Jobs: a follow made on the home page shows in my teachers; the menu unfollows. */
    @Test
    public void followShowsInMyTeachersAndUnfollows() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final TeacherDetailActivity activity = open("t1");
        // The first tap follows; the top bar's label changes to followed once the server has
        // replied.
        activity.findViewById(R.id.teacher_interest).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".equals(text(activity, R.id.tv_teacher_follow_top_bar));
            }
        });
        assertTrue(G4TestSupport.follows(server, "501", "t1"));

        // the "already followed" dialog's right button opens my teachers, which list the teacher
        activity.findViewById(R.id.teacher_interest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        Intent mine = shadowOf(activity).getNextStartedActivity();
        // Other intents may have been started earlier, so the queue is drained up to the first
        // MyTeacherActivity intent; a null result means none was started.
        while (mine != null && !MyTeacherActivity.class.getName().equals(mine.getComponent().getClassName())) {
            mine = shadowOf(activity).getNextStartedActivity();
        }
        // Robolectric only records started activities, so the recorded intent is launched by hand
        // to read the list it opens.
        MyTeacherActivity myTeachers = Robolectric.buildActivity(MyTeacherActivity.class, mine).setup().get();
        final ListView list = ((PullToRefreshListView) myTeachers.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 1;
            }
        });
        assertEquals("王老师", ((TextView) G4TestSupport.row(list, 0).findViewById(R.id.tv_teacher_name)).getText().toString());

        activity.mRightBtn.performClick();
        ListView menu = activity.popupMenu.getListView();
        // Clicking through the popup's ListView with a built row view passes the same arguments a
        // real tap on the first item would; afterwards the follow button resets and the right
        // button is hidden.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "+ 关注".equals(text(activity, R.id.teacher_interest));
            }
        });
        assertFalse(G4TestSupport.follows(server, "501", "t1"));
        assertEquals(View.GONE, activity.mRightBtn.getVisibility());
    }
}
