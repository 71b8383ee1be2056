/*
 * Robolectric test of the exercise tab. After sign-in it waits for the grade picker and picks a
 * grade. It then checks that the grade and its id are saved to the stored user info and that the
 * subject grid fills. Finally it checks the intents that a subject tap and the my-books button
 * start.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KnowledgePointActivityTest {

    /** Jobs: 讲解宝典's exercise tab: pick a grade, its subjects, a subject's books, my books. */
    @Test
    public void aPickedGradesSubjectsLeadToTheirBooks() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final KnowledgePointActivity activity = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        // The picker is shown only after asynchronous loading, so its view may still be null while
        // it is polled.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View picker = activity.findViewById(R.id.showgrade);
                return picker != null && picker.getVisibility() == View.VISIBLE;
            }
        });
        // middle_two picks 初二, which the assertions below tie to grade id 8.
        activity.findViewById(R.id.middle_two).performClick();
        final GridView subjects = (GridView) activity.findViewById(R.id.subject_gv);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the three subjects from the server and the updated grade in the
                // stored user info, since either may arrive last.
                return subjects.getAdapter().getCount() == 3 && "初二".equals(UserSession.getUserInfo(activity).getEdu_grade());
            }
        });
        assertEquals("初二", ((TextView) activity.findViewById(R.id.grade)).getText().toString());
        assertEquals(8, UserSession.getUserInfo(activity).getEdu_grade_id());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showsubject).getVisibility());

        // Position 0 is 数学 with id 1; the started intent carries it together with the chosen grade
        // name and id.
        subjects.performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseSubjectListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("数学", next.getStringExtra("subject"));
        assertEquals(1, next.getIntExtra("subjectId", -1));
        assertEquals("初二", next.getStringExtra("grade"));
        assertEquals(8, next.getIntExtra("gradeId", -1));

        activity.findViewById(R.id.btn_exercise).performClick();
        assertEquals(MyExerciseActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
