/*
 * Robolectric tests for TeacherExerciseBookActivity. The first signs a user in against the server
 * from AppTestSupport, seeds a purchase record, opens the screen for teacher t1, and checks the
 * listed books before and after a pull-down refresh. The second opens the screen with no teacher
 * id and expects it to finish with a toast. Every check on the list goes through
 * AppTestSupport.waitFor, because the list fills only after setup() returns.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeacherExerciseBookActivityTest {

    /** Job: the teacher's exercise books are listed (bought for its buyer), and a pull down shows the first page again. */
    @Test
    public void teachersBooksAreListed() {
        standin.BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // This purchase record pairs user '501' with book 'b1', and row 0's buy button is expected
        // to show the bought label because of it.
        server.collection("my_exercise_books").add(com.google.gson.JsonParser.parseString("{user_id: '501', id: 'b1'}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherExerciseBookActivity.class).putExtra("teacher_id", "t1");
        TeacherExerciseBookActivity activity = Robolectric.buildActivity(TeacherExerciseBookActivity.class, intent).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.ptrlv_teacher_exercise_book);
        final ListView list = pull.getRefreshableView();
        // Two rows are expected for teacher t1. The count is polled because the load completes
        // after the activity is built.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 2;
            }
        });
        assertEquals("初二几何专项", ((TextView) G4TestSupport.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已购买", ((TextView) G4TestSupport.row(list, 0).findViewById(R.id.btn_buy)).getText().toString());

        // the pull-down listener starts again from page 1, so the two books are not doubled
        G4TestSupport.pullDown(pull);
        // Refreshing must be true right after the pull, so the wait below sees a refresh actually
        // run and end rather than passing at once.
        assertTrue(pull.isRefreshing());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        // Still 2 after the refresh: if page 1 were appended again instead of replacing the list,
        // this count would be 4.
        assertEquals(2, G4TestSupport.rows(list));
    }

    /** Without a teacher id the screen tells so and closes. */
    @Test
    public void missingTeacherIdCloses() {
        TeacherExerciseBookActivity activity = Robolectric.buildActivity(TeacherExerciseBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherExerciseBookActivity.class)).setup().get();
        // Nothing is awaited here, so the missing-extra check and the finish must happen during
        // creation in setup().
        assertTrue(activity.isFinishing());
        assertEquals("未能正确获取老师id，请重启应用", ShadowToast.getTextOfLatestToast());
    }
}
