/*
 * Drives AnswerEarnScoresActivity against a BackendStandIn server after a sign-in and loading
 * grades and subjects. The test waits for the coin and points tip and the question list. It then
 * runs the filter round trip through GradeSubjectActivity, and the more menu's jump to
 * MessageListActivity, which ends in a reload. The helper choose builds the filter screen from the
 * very intent the list screen started, clicks through it and hands its result back with
 * receiveResult. waitForList spins the main looper until the adapter reaches a given count. The
 * filter outlives an activity instance, so the steps must run in this order.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerEarnScoresActivityTest {

    /** Jobs: the open questions under my coins and points; the filter narrows them and marks its button (kept on the next open, 全部 clears it); the more menu opens the messages and reloads on return. */
    @Test
    public void scoresFilterAndMoreMenu() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        GradeSubjectActivityTest.loadGradesAndSubjects();
        final AnswerEarnScoresActivity activity = Robolectric.buildActivity(AnswerEarnScoresActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswerEarnScoresActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.answer_earn_score_list);
        // Replies are handled on the main looper, so the test polls until both the tip text and
        // the two-row list are present rather than asserting straight after setup.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "金币240 积分86".equals(activity.filterTip.getText().toString()) && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("【物理】自由落体 2 秒下落多少米？  +8积分", list.getAdapter().getItem(0));
        // Resets the static tap guards so that the filter button click below is not dropped for
        // following an earlier tap too soon.
        AppTestSupport.forgetTaps();

        activity.mRightInnerBtn.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity pops the intent the click started; that intent is reused below
        // both to build the filter screen and as the request that receiveResult answers.
        Intent filter = shadow.getNextStartedActivity();
        assertEquals(GradeSubjectActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(filter.getBooleanExtra("answer_earn_filter", false));
        // 初二 数学 回答少的 keeps only the question the test adds; the icon stays marked on the next open; 全部 clears both
        server.collection("earn_questions").add(JsonParser.parseString("{id:'8003',content:'勾股定理',grade_id:'32',subject_id:'1',answer_state:['1']}"));
        choose(shadow, filter, 2, 1, R.id.answer_count);
        assertEquals("勾股定理", waitForList(list, 1).getItem(0));
        assertEquals(R.drawable.filter_selected, shadowOf(activity.mRightInnerBtn.getBackground()).getCreatedFromResId());
        // A second instance built without any intent still shows filter_selected, so the chosen
        // filter is kept beyond the first activity instance.
        AnswerEarnScoresActivity again = Robolectric.buildActivity(AnswerEarnScoresActivity.class).setup().get();
        assertEquals(R.drawable.filter_selected, shadowOf(again.mRightInnerBtn.getBackground()).getCreatedFromResId());
        // Grid positions 0 and 0 with object_select_all is the 全部 choice; the unfiltered list then
        // holds three rows: the two questions seen at the start plus the added 8003.
        choose(shadow, filter, 0, 0, R.id.object_select_all);
        waitForList(list, 3);
        assertEquals(R.drawable.selector_actionbar_filter, shadowOf(activity.mRightInnerBtn.getBackground()).getCreatedFromResId());

        activity.mRightBtn.performClick();
        // Position 2 is the popup menu's third entry; the intent it starts carries section 2 to
        // MessageListActivity.
        activity.popupMenu.getListView().performItemClick(null, 2, 0);
        Intent messages = shadow.getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(2, messages.getIntExtra("section", 0));
        // The request count is read before the result is delivered, so the wait below can detect a
        // reload as a strictly larger count.
        final int asked = AppTestSupport.asked(server, "/api/answer/list");
        shadow.receiveResult(messages, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppTestSupport.asked(server, "/api/answer/list") > asked;
            }
        });
    }

    /** the filter screen as the intent opens it: grade and subject cells, an answer-state button, 确定; its result handed back */
    static void choose(ShadowActivity shadow, Intent filter, int grade, int subject, int answerState) {
        // Built from the same intent, the chooser gets the answer_earn_filter extra the list
        // screen set; the grade and subject positions double as item ids in performItemClick.
        GradeSubjectActivity chooser = Robolectric.buildActivity(GradeSubjectActivity.class, filter).setup().get();
        ((GridView) chooser.findViewById(R.id.gridview_grade)).performItemClick(null, grade, grade);
        ((GridView) chooser.findViewById(R.id.gridview_scince)).performItemClick(null, subject, subject);
        chooser.findViewById(answerState).performClick();
        chooser.findViewById(R.id.btn_ok).performClick();
        // The chooser's result intent goes back to the list activity as RESULT_OK, the step that
        // the list and the button background react to.
        shadow.receiveResult(filter, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /**
     * Idles the main looper until the adapter has exactly count rows, failing on AppTestSupport's
     * timeout, and returns that adapter for item checks; an adapter that overshoots the count
     * keeps the wait going.
     */
    static ListAdapter waitForList(final ListView list, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        return list.getAdapter();
    }
}
