/*
 * Follows the answer page's audio exercise row into AudioOwnedExerciseBookActivity. The test signs
 * in and syncs through ResultActivityTest and opens the result page for img-q1. It calls the
 * page's getQuestionState and onShowAnswerList through ResultActivityTest.call to hand over two
 * sets, then waits for the row to show. It clicks the row and builds the list screen from the
 * intent that click started. text reads the string of one TextView inside a list row.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioOwnedExerciseBookActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job: the audio exercise sets of the answer's question, as the answer page hands them over. */
    @Test
    public void theAnswerPagesSetsAreListed() throws Exception {
        // startServer also clears the tap guards before signInAndSync runs against the fresh
        // server.
        ResultActivityTest.signInAndSync(AppTestSupport.startServer());
        ResultActivity page = ResultActivityTest.open("img-q1", ResultActivityTest.Q1).get();
        ResultActivityTest.call(page, "getQuestionState");
        ResultActivityTest.call(page, "onShowAnswerList", new JSONArray("[{\"type\":1,\"id\":\"set-1\",\"teacherName\":\"王老师\"},"
                + "{\"type\":2,\"id\":\"set-2\",\"teacherName\":\"李老师\"}]"), 0);
        // The row becomes visible only after the handed-over sets are handled on the main looper,
        // hence the wait before clicking it.
        final View row = page.findViewById(R.id.layout_audio_exercise_set);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.getVisibility() == View.VISIBLE;
            }
        });
        // a moment later, as a user taps: a tap within 500 ms of the last one (in any test) is ignored
        ResultActivityTest.later();
        AppTestSupport.forgetTaps();
        row.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();

        AudioOwnedExerciseBookActivity owned = Robolectric.buildActivity(AudioOwnedExerciseBookActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) owned.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Two sets were handed over, yet the adapter counts four rows; the set rows checked below
        // sit at positions 1 and 2.
        assertEquals(4, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so its texts come straight from
        // the adapter's binding of position 1.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("王老师", text(first, R.id.tv_audio_exercise_head));
        assertEquals("一元一次方程专项", text(first, R.id.tv_audio_exercise_name));
        assertEquals("3条评价", text(first, R.id.tv_audio_exercise_comment));
        // The second set's row hides its teacher-name view, while the first set's row shows 王老师.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.tv_audio_exercise_head).getVisibility());
    }
}
