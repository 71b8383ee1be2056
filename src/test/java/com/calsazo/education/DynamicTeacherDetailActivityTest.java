package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.widget.ProgressHolder;
import com.google.gson.JsonElement;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicTeacherDetailActivityTest {

    private BackendStandIn server;

    @Before
    public void signIn() {
        server = G3TestSupport.signIn("初二", 8);
    }

    /** opened as DynamicTeacherDetailActivity.start does */
    private DynamicTeacherDetailActivity open(String dynamicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTeacherDetailActivity.class).putExtra("dynamic_id", dynamicId);
        final DynamicTeacherDetailActivity activity = Robolectric.buildActivity(DynamicTeacherDetailActivity.class, intent).setup().get();
        // Data loads asynchronously; until loading_page is GONE the content views may still be
        // empty.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.loading_page).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Types into the comment box and presses send, which is the path for both new comments and
     * replies; which one it is depends on what the screen last set as the reply target.
     */
    private static void send(DynamicTeacherDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_comment_input)).setText(text);
        activity.findViewById(R.id.btn_comment_send).performClick();
    }

    /** Jobs: the post and its comments; a comment and a reply posted show first; one's own comment can be deleted. */
    @Test
    public void commentsReplyAndDeleteShowInTheList() {
        DynamicTeacherDetailActivity activity = open("d2");
        assertEquals("一道几何题的三种证法，大家先想一想", text(activity.getWindow().getDecorView(), R.id.tv_dynamic_content));
        assertEquals("王老师", text(activity.getWindow().getDecorView(), R.id.tv_dynamic_nickname));
        // G3TestSupport.rows is given the expected row count: 2 seeded comments for d2, with index
        // 0 the newest.
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.lv_dynamic_detail, 2);
        View newest = G3TestSupport.row(list, 0);
        assertEquals("第二种最巧妙", text(newest, R.id.tv_dynamic_detail_comment_content));
        // The delete control stays hidden on comments written by others.
        assertEquals(View.GONE, newest.findViewById(R.id.ll_dynamic_detail_delete).getVisibility());

        send(activity, "我用的是第三种");
        list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.lv_dynamic_detail, 3);
        assertEquals("我用的是第三种", text(G3TestSupport.row(list, 0), R.id.tv_dynamic_detail_comment_content));
        // A successful send clears the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment_input)).getText().toString());

        // a tap on 小红's comment replies to her
        G3TestSupport.row(list, 1).performClick();
        // Tapping a comment sets the input hint to name its author, and the reply then shows as
        // that hint followed by the text: 回复小红: plus 同意.
        assertEquals("回复小红:", ((EditText) activity.findViewById(R.id.et_comment_input)).getHint().toString());
        send(activity, "同意");
        list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.lv_dynamic_detail, 4);
        assertEquals("回复小红:同意", text(G3TestSupport.row(list, 0), R.id.tv_dynamic_detail_comment_content));

        // one's own comment can be deleted, after a confirmation
        View own = G3TestSupport.row(list, 0);
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_dynamic_detail_delete).getVisibility());
        own.findViewById(R.id.ll_dynamic_detail_delete).performClick();
        G3TestSupport.confirm();
        list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.lv_dynamic_detail, 3);
        assertEquals("我用的是第三种", text(G3TestSupport.row(list, 0), R.id.tv_dynamic_detail_comment_content));
        // The server keeps 3 comments: 2 seeded, plus 2 posted, minus 1 deleted.
        assertEquals(3, server.collection("dynamic_comments").size());
    }

    /** Jobs: up-vote and cancel it; share the post (its link names the post); the avatars open the teacher. */
    @Test
    public void upVoteThenCancelShareAndOpenTheTeacher() {
        final DynamicTeacherDetailActivity activity = open("d2");
        // The vote toggles. The first click adds a vote and the count shows 1; the second removes
        // it and the count returns to 0. The size of the dynamic_votes collection confirms each
        // step.
        activity.findViewById(R.id.ll_up_vote).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(text(activity.getWindow().getDecorView(), R.id.tv_dynamic_up_vote));
            }
        });
        assertEquals(1, server.collection("dynamic_votes").size());
        activity.findViewById(R.id.ll_up_vote).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(text(activity.getWindow().getDecorView(), R.id.tv_dynamic_up_vote));
            }
        });
        assertEquals(0, server.collection("dynamic_votes").size());

        activity.findViewById(R.id.ll_share).performClick();
        // Sharing first shows a ProgressHolder dialog; the link it uses is baseUrl, which ends
        // with the dynamic's id.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressHolder);
        assertTrue(activity.baseUrl.endsWith("dynamic.jsp?dynamicId=d2"));

        activity.findViewById(R.id.iv_dynamic_user_icon).performClick();
        // The author avatar starts TeacherDetailActivity with the post's teacher id, t1.
        Intent teacher = G3TestSupport.started(activity);
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("t1", teacher.getStringExtra("teacher_id"));
        // 王老师's own comment (type 1) opens him too
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.lv_dynamic_detail, 2);
        G3TestSupport.row(list, 1).findViewById(R.id.iv_dynamic_detail_user_icon).performClick();
        assertEquals("t1", G3TestSupport.started(activity).getStringExtra("teacher_id"));
    }

    /** Job: a teacher's exercise set shows its price and opens the set. */
    @Test
    public void exerciseSetShowsPriceAndOpensTheSet() {
        DynamicTeacherDetailActivity activity = open("d1");
        // The price is shown with two decimals.
        assertEquals("6.00", text(activity.getWindow().getDecorView(), R.id.teacher_sell_exercises_price));
        activity.findViewById(R.id.rl_dynamic_problem_sets_item).performClick();
        Intent set = G3TestSupport.started(activity);
        assertEquals(ExerciseBookDetailActivity.class.getName(), set.getComponent().getClassName());
        // The set opens with its id passed as item_id.
        assertEquals("b1", set.getStringExtra("item_id"));
    }
}
