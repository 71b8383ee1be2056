/*
 * Follows teacher t1 through FollowPresenter, then opens the choice screen for question q201. It
 * waits for both the list of the question's other explanations and the followed-teacher count in
 * the label. It then asks the followed teachers through the confirm dialog. It checks that the
 * screen closes with RESULT_OK and that the server holds exactly one more request, for q201.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.network.FollowPresenter;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestTeacherChoiceActivityTest {

    /** Job: the question's other explanations are listed, and the followed teachers are asked together. */
    @Test
    public void followedTeachersAreAsked() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // The follow is made and confirmed on the server before the screen opens, so the label's
        // count already reads 1 when the screen loads.
        new FollowPresenter(RuntimeEnvironment.getApplication()).follow("t1", 1);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.follows(server, "501", "t1");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestTeacherChoiceActivity.class)
                .putExtra("question_id", "q201").putExtra("image_id", "img-q201").putExtra("subject_id", "2");
        final RequestTeacherChoiceActivity activity = Robolectric.buildActivity(RequestTeacherChoiceActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_teacher_choice)).getRefreshableView();
        final TextView followed = (TextView) activity.findViewById(R.id.tv_followed_teachers);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are awaited because the list and the followed count load
                // separately; the count appears in parentheses in the label.
                return G4TestSupport.rows(list) == 2 && "选择我关注的名师(1)".equals(followed.getText().toString());
            }
        });

        // The size before the click lets the final check require exactly one new request, not just
        // any growth.
        final int before = server.collection("teacherRequests").size();
        followed.performClick();
        // Clicking the label only opens a confirm dialog; the request goes out from its right
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // RESULT_OK on the finished screen tells its caller that the followed teachers were asked.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(before + 1, server.collection("teacherRequests").size());
        assertEquals("q201", G4TestSupport.field(TeacherMessageActivityTest.last(server, "teacherRequests"), "questionId"));
    }
}
