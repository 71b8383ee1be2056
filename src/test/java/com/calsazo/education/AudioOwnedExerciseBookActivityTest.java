package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.model.Problem;
import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.network.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioOwnedExerciseBookActivityTest {

    /** one call of the answer page, on a bridge thread as the WebView makes it */
    static void call(Activity page, final String action, Object... args) throws Exception {
        final PluginManager bridge = (PluginManager) shadowOf((WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("cordovaNative");
        final String json = new JSONArray(Arrays.asList(args)).toString();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                bridge.exec("Result", action, json);
            }
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job: the audio exercise sets of the answer's question, as the answer page hands them over. */
    @Test
    public void theAnswerPagesSetsAreListed() throws Exception {
        BackendStandIn server = AppTestSupport.startServer();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        G5TestSupport.signIn(server, app, "13800000501");
        HistoryRequest history = new HistoryRequest(app);
        history.setCallback(new ResultCallback() {
            public void onSuccess(Object result) {
            }

            public void onFailure(Object result) {
            }
        });
        history.request();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.calsazo.education.data.AnswerDao.queryStatus(app, "img-q3") == 400;
            }
        });
        Problem problem = new Problem();
        problem.imgUuid = "img-q1";
        problem.img_url = "http://www.learning.example/images/q1.png";
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, new Intent(app, ResultActivity.class)
                .putExtra("problem", problem).putExtra("type", "showResult")).setup().get();
        call(page, "getQuestionState");
        call(page, "onShowAnswerList", new JSONArray("[{\"type\":1,\"id\":\"set-1\",\"teacherName\":\"王老师\"},"
                + "{\"type\":2,\"id\":\"set-2\",\"teacherName\":\"李老师\"}]"), 0);
        final View row = page.findViewById(R.id.layout_audio_exercise_set);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.getVisibility() == View.VISIBLE;
            }
        });
        // a moment later, as a user taps: a tap within 500 ms of the last one (in any test) is ignored
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppTestSupport.forgetTaps();
        row.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();

        AudioOwnedExerciseBookActivity owned = Robolectric.buildActivity(AudioOwnedExerciseBookActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) owned.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("王老师", text(first, R.id.tv_audio_exercise_head));
        assertEquals("一元一次方程专项", text(first, R.id.tv_audio_exercise_name));
        assertEquals("3条评价", text(first, R.id.tv_audio_exercise_comment));
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.tv_audio_exercise_head).getVisibility());
    }
}
