package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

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

    /** Jobs: the open questions under my coins and points; the filter marks its button; the more menu opens the messages and reloads on return. */
    @Test
    public void scoresFilterAndMoreMenu() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final AnswerEarnScoresActivity activity = Robolectric.buildActivity(AnswerEarnScoresActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswerEarnScoresActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.answer_earn_score_list);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "金币240 积分86".equals(activity.filterTip.getText().toString()) && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("【物理】自由落体 2 秒下落多少米？  +8积分", list.getAdapter().getItem(0));
        AppTestSupport.forgetTaps();

        activity.mRightInnerBtn.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent filter = shadow.getNextStartedActivity();
        assertEquals(GradeSubjectActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(filter.getBooleanExtra("answer_earn_filter", false));
        shadow.receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("filter", "true"));
        assertEquals(R.drawable.filter_selected, shadowOf(activity.mRightInnerBtn.getBackground()).getCreatedFromResId());

        activity.mRightBtn.performClick();
        activity.popupMenu.getListView().performItemClick(null, 2, 0);
        Intent messages = shadow.getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(2, messages.getIntExtra("section", 0));
        final int asked = AppTestSupport.asked(server, "/api/answer/list");
        shadow.receiveResult(messages, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppTestSupport.asked(server, "/api/answer/list") > asked;
            }
        });
    }
}
