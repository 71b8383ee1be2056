/*
 * Tests the answer page of a photographed question by calling its JavaScript bridge the way the
 * WebView does. The checks look at the native side: stored answers, dialogs, started activities,
 * scripts sent back to the page, and records on the server. Each test gets its own server and
 * forgets earlier taps before and after it. Most tests sign in and sync history first, then open
 * the page from a Problem intent. call runs one bridge action on its own thread and returns the
 * result part of the reply. later moves the main looper's clock forward so that a tap is not
 * ignored.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.AnswerIndexDao;
import com.calsazo.education.data.AnswerManager;
import com.calsazo.education.data.ImageBuyDao;
import com.calsazo.education.model.Problem;
import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.AudioSetDialog;

import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answer page of a photographed question, driven through the page's bridge as the page drives it. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Image URLs of the two photographed questions, compared against the URLs handed to the page
     * and to started activities.
     */
    static final String Q1 = "http://www.learning.example/images/q1.png";
    static final String Q2 = "http://www.learning.example/images/q2.png";

    /**
     * Set again in setUp before every test, so collections and request counts start from the
     * server's initial data each time.
     */
    BackendStandIn server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Also called in setUp, so taps left over from an earlier test class cannot swallow the
        // first tap here.
        forgetLastTap();
    }

    /** a tap of this test must not count in the tests after */
    @org.junit.After
    public void forgetLastTap() {
        AppTestSupport.forgetTaps();
    }

    /** signs 小明 in and runs the history sync that stores his photographed questions */
    static void signInAndSync(BackendStandIn server) {
        final Application app = RuntimeEnvironment.getApplication();
        G5TestSupport.signIn(server, app, "13800000501");
        HistoryRequest history = new HistoryRequest(app);
        history.setCallback(new ResultCallback() {
            public void onSuccess(Object result) {
            }

            public void onFailure(Object result) {
            }
        });
        // The callback does nothing; completion is detected instead by polling the stored status
        // of img-q3.
        history.request();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once img-q3 is stored with status 400, which the tests take as the
                // sync having stored its questions.
                return AnswerDao.queryStatus(app, "img-q3") == 400;
            }
        });
    }

    /** opens the page the way HomeActivity.openResult does */
    static ActivityController<ResultActivity> open(String imageId, String url) {
        // Only the image id and URL are set on the Problem, and the type extra showResult opens
        // the page in its answer mode.
        Problem problem = new Problem();
        problem.imgUuid = imageId;
        problem.img_url = url;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("problem", problem).putExtra("type", "showResult");
        // Returns the controller rather than the activity so tests can drive pause, stop and
        // destroy themselves.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup();
    }

    /** a moment later, as a user taps (tapping within 500 ms of the last tap is ignored) */
    static void later() {
        // Advances the main looper by one second, past the 500 ms window, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** one call of the page, on a bridge thread as the WebView makes it; its result */
    static Object call(Activity page, final String action, Object... args) throws Exception {
        // The bridge is the JavaScript interface registered on the page's WebView under the name
        // cordovaNative.
        final PluginManager bridge = (PluginManager) shadowOf((WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("cordovaNative");
        // Arguments are packed into one JSON array string, so call(page, "selectAnswer", 2) sends
        // [2].
        final String json = new JSONArray(Arrays.asList(args)).toString();
        final String[] reply = new String[1];
        // exec runs on a separate thread, as a WebView bridge call would; the one-element array
        // hands the reply string back from that thread, and join waits for it.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                reply[0] = bridge.exec("Result", action, json);
            }
        });
        thread.start();
        thread.join();
        // Idling the main looper runs any UI work the action posted, so dialogs and views are up
        // to date before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject r = new JSONObject(reply[0]);
        // Every reply must carry ok set to true, with the reply text as the failure message; a
        // missing result field comes back from opt as null.
        assertTrue(reply[0], r.getBoolean("ok"));
        return r.opt("result");
    }

    static String lastScript(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastEvaluatedJavascript();
    }

    /**
     * Counts the requests the server received for the path, through AppTestSupport.asked.
     */
    int requests(String path) {
        return AppTestSupport.asked(server, path);
    }

    void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // confirm_right is the confirming button of the app's confirm dialogs; a dialog must
        // already be showing.
        dialog.findViewById(R.id.confirm_right).performClick();
    }

    /** Job R1: the matched answers of the photo are loaded, stored and handed to the page; a second
     *  opening answers from what was stored. */
    @Test
    public void pageGetsTheMatchedAnswers() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q1", Q1).get();
        assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        JSONObject state = (JSONObject) call(page, "getQuestionState");
        // Status 1 on the first opening; the reopening below gives 2 while answering from storage.
        assertEquals(1, state.getInt("status"));
        JSONArray answers = state.getJSONArray("machine_answers");
        assertEquals(3, answers.length());
        assertEquals("q101", answers.getJSONObject(0).getString("questionId"));
        assertEquals("img-q1", state.getJSONObject("question").getString("image_id"));
        assertFalse(state.getBoolean(""));
        // The answer at index 2 is stored locally as q103, which shows the answers were saved and
        // not only handed to the page.
        assertEquals("q103", AnswerManager.getAnswer(app, "img-q1", 2).questionId);
        // The request count is taken here so the second opening can be shown to send no further
        // load.
        int asked = requests("/api/question/answers_v2");

        JSONObject again = (JSONObject) call(open("img-q1", Q1).get(), "getQuestionState");
        assertEquals(2, again.getInt("status"));
        assertEquals(3, again.getJSONArray("machine_answers").length());
        // An unchanged count proves the second state came from local storage.
        assertEquals(asked, requests("/api/question/answers_v2"));
    }

    /** What a failed load shows: no answer in the bank (-1), no network (-2). */
    @Test
    public void failedLoadsTellThePageWhy() throws Exception {
        signInAndSync(server);
        ResultActivity unanswered = open("img-q3", "http://www.learning.example/images/q3.png").get();
        JSONObject none = (JSONObject) call(unanswered, "getQuestionState");
        // Status -1 means the bank has no answer, and the answers array is empty.
        assertEquals(-1, none.getInt("status"));
        assertEquals(0, none.getJSONArray("machine_answers").length());
        // with no answer stored, the exercise sets still open
        call(unanswered, "showEvaluationDialog", new JSONArray(), true, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AudioSetDialog);

        ResultActivity page = open("img-q2", Q2).get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection, so loading img-q2
        // reports -2.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-2, ((JSONObject) call(page, "getQuestionState")).getInt("status"));
    }

    /** Job R5: the chosen answer is kept, and sent to the server once when the page closes. */
    @Test
    public void chosenAnswerIsKeptAndSentOnce() throws Exception {
        signInAndSync(server);
        ActivityController<ResultActivity> controller = open("img-q1", Q1);
        call(controller.get(), "getQuestionState");
        // Index 2 is the third answer; it is stored under the image id at once, before the page
        // closes.
        call(controller.get(), "selectAnswer", 2);
        assertEquals(2, AnswerIndexDao.getIndex(app, "img-q1"));
        // The choice is sent only on close, so the page is taken through pause, stop and destroy
        // before the wait.
        controller.pause().stop().destroy();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests("/api/question/questionChoose") >= 1;
            }
        });
        // The question id sent is q103, the answer at the chosen index 2.
        assertTrue(server.collection("questionChoices").toString().contains("\"question_id\":\"q103\""));

        // opened again at the kept answer, left as it is: nothing more is sent
        ActivityController<ResultActivity> again = open("img-q1", Q1);
        // Reopening restores index 2 from storage.
        assertEquals(2, ((JSONObject) call(again.get(), "getQuestionState")).getInt("index"));
        again.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Still exactly one request: closing at an unchanged choice sends nothing more.
        assertEquals(1, requests("/api/question/questionChoose"));
    }

    /** Job R6: the question photo opens enlarged. */
    @Test
    public void photoOpensEnlarged() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q1", Q1).get();
        // Without moving the clock past the 500 ms window, the call below could be ignored as too
        // soon after an earlier tap.
        later();
        call(page, "showQuestionImage");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Q1, intent.getStringExtra("bitmap_url"));
        // The zhaopian extra is compared as the string "0", not as an int.
        assertEquals("0", intent.getStringExtra("zhaopian"));
    }

    /** Job R7/R8: the page's state picks the title button; deleting removes the question here and on the server. */
    @Test
    public void questionIsDeleted() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q1", Q1).get();
        // showIntegerOnUi 1 shows the right title button and 0 hides it.
        call(page, "showIntegerOnUi", 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.nav_right_btn).getVisibility());
        call(page, "showIntegerOnUi", 0);
        assertEquals(View.GONE, page.findViewById(R.id.nav_right_btn).getVisibility());
        // Deleting starts from the right title text and goes ahead only after the dialog is
        // confirmed.
        page.findViewById(R.id.nav_right_txt).performClick();
        confirmLatestDialog();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The local delete is detected by the stored image URL turning null; after that
                // the server's questions must no longer mention img-q1.
                return AnswerDao.getImageUrl(app, "img-q1") == null;
            }
        });
        assertTrue(page.isFinishing());
        assertFalse(server.collection("questions").toString().contains("img-q1"));
    }

    /** Job R9: "the question doesn't match the photo" is reported for the chosen answer. */
    @Test
    public void mismatchIsReported() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q1", Q1).get();
        call(page, "getQuestionState");
        // Index 1 is q102, which the stored feedback must name together with the image id.
        call(page, "selectAnswer", 1);
        call(page, "showCorrectionDialog");
        confirmLatestDialog();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("feedbacks").size() == 1;
            }
        });
        String stored = server.collection("feedbacks").get(0).toString();
        assertTrue(stored, stored.contains("img-q1") && stored.contains("q102"));
    }

    /** Job R11: asking a teacher for an audio explanation is stored and the page is told. */
    @Test
    public void teacherAudioIsRequested() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q1", Q1).get();
        call(page, "getQuestionState");
        // Index 0 is q101; the stored audio request must name it and user 501.
        call(page, "selectAnswer", 0);
        call(page, "showConfirmDialog");
        confirmLatestDialog();
        final ResultActivity p = page;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf keeps the check working while no script has run yet and the last
                // script is null.
                return String.valueOf(lastScript(p)).startsWith("requestCourseSucc(");
            }
        });
        // The whole script text is compared, including the answer index 0 and hasQuest true passed
        // to the page function.
        assertEquals("requestCourseSucc({\"index\":0,\"hasQuest\":true});", lastScript(page));
        String request = server.collection("audioRequests").get(0).toString();
        assertTrue(request, request.contains("\"question_id\":\"q101\"") && request.contains("\"user_id\":\"501\""));
    }

    /** Job R13 and its rule: a non-member's purchase shows the price and balance, and stays unpaid. */
    @Test
    public void audioPurchaseStaysUnpaid() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q2", Q2).get();
        call(page, "getQuestionState");
        // The price label passed last is repeated in the dialog, together with the wallet balance
        // of 0.
        call(page, "onPayRequest", "audio-201", 1, false, 20, "2元");
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString();
        assertTrue(text, text.contains("消费2元(钱包余额0元)"));
        confirmLatestDialog();
        // Nothing is awaited because success should not happen; a half-second pause and an idle
        // give any payment reply time to arrive.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Buy state 0 and no audioPaid script show the purchase stayed unpaid.
        assertEquals(0, ImageBuyDao.getBuyState(app, "img-q2"));
        assertFalse(String.valueOf(lastScript(page)).contains("audioPaid"));
    }

    /** Jobs R12 and A3: rating an audio explanation is stored, marks the answer and tells the page. */
    @Test
    public void audioExplanationIsRated() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q2", Q2).get();
        call(page, "getQuestionState");
        call(page, "evaluateAudio", "audio-201");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(EvaluateAudioActivity.class.getName(), intent.getComponent().getClassName());
        // The rating screen receives index 0, the answer that holds audio-201.
        assertEquals(0, intent.getIntExtra("index", -1));
        EvaluateAudioActivity evaluate = Robolectric.buildActivity(EvaluateAudioActivity.class, intent).setup().get();
        ((TextView) evaluate.findViewById(R.id.evaluate_content)).setText("讲得清楚");
        // Confirming stores the rating; the stored record must name audio-201 and a level of "1".
        evaluate.findViewById(R.id.evaluate_confirm).performClick();
        final ResultActivity p = page;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(lastScript(p)).contains("evaluateSuccess");
            }
        });
        String stored = server.collection("audioEvaluations").get(0).toString();
        assertTrue(stored, stored.contains("\"audio_id\":\"audio-201\"") && stored.contains("\"level\":\"1\""));
        // Answer 0 of img-q2 now has audio_has_comment set to 1.
        assertEquals(1, AnswerManager.getAnswer(app, "img-q2", 0).audio_has_comment);
        assertTrue(evaluate.isFinishing());
    }

    /** Job R18: the answer's related exercise sets are counted under the page and open the owned-sets screen. */
    @Test
    public void relatedExerciseSetsAreShown() throws Exception {
        signInAndSync(server);
        ResultActivity page = open("img-q1", Q1).get();
        call(page, "getQuestionState");
        // Two sets are passed, with index 0; the row below shows a count of 2 along with an
        // evaluation count.
        call(page, "onShowAnswerList", new JSONArray("[{\"type\":1,\"id\":\"set-1\",\"teacherName\":\"王老师\"},"
                + "{\"type\":2,\"id\":\"set-2\",\"teacherName\":\"李老师\"}]"), 0);
        final View row = page.findViewById(R.id.layout_audio_exercise_set);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.getVisibility() == View.VISIBLE;
            }
        });
        // The set count of 2 matches the two sets passed in.
        assertEquals("2个相关习题集", ((TextView) page.findViewById(R.id.tv_audio_exercise_set)).getText().toString());
        assertEquals("6个评价", ((TextView) page.findViewById(R.id.tv_audio_exercise_evaluation)).getText().toString());
        // later moves past the tap window so the row click below is not ignored.
        later();
        row.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(AudioOwnedExerciseBookActivity.class.getName(), intent.getComponent().getClassName());
        // The owned-sets screen is opened for q101, the question of the first answer.
        assertEquals("q101", intent.getStringExtra("questionId"));
    }

    /** Job R10: asking a teacher for help opens the help screen; a help kind the next subject lacks is dropped; the help sent is stored and told to the page. */
    @Test
    public void sentHelpIsToldToThePage() throws Exception {
        signInAndSync(server);
        final ResultActivity page = open("img-q1", Q1).get();
        call(page, "requestEvaluation");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The help screen is started for a result, so the wait only peeks and the next
                // line takes it off the queue.
                return shadowOf(page).peekNextStartedActivityForResult() != null;
            }
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The page starts the help screen with request code 2.
        assertEquals(2, started.requestCode);
        Intent help = started.intent;
        assertEquals("img-q1", help.getStringExtra("image_id"));
        SendHelpActivity sender = Robolectric.buildActivity(SendHelpActivity.class, help).setup().get();
        android.widget.GridView grid = (android.widget.GridView) sender.findViewById(R.id.send_help_grid);
        // Item 3 of the grid is picked first, then tab 1 is chosen.
        grid.performItemClick(null, 3, 3);
        ((android.widget.GridView) sender.findViewById(R.id.send_help_tabs)).performItemClick(null, 1, 1);
        // Switching to tab 1 drops the earlier pick, a kind that tab lacks, so this submit sends
        // nothing and the screen stays open.
        sender.findViewById(R.id.send_help_submit).performClick();
        assertFalse(sender.isFinishing());
        // A new pick from the current grid lets the second submit send and finish.
        grid.performItemClick(null, 1, 1);
        sender.findViewById(R.id.send_help_submit).performClick();
        final SendHelpActivity s = sender;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing();
            }
        });
        String stored = server.collection("helpRequests").get(0).toString();
        assertTrue(stored, stored.contains("\"image_id\":\"img-q1\"") && stored.contains("\"help_type\":\"看不懂解析\""));
        // The sender finishes with result code 90, which the test hands to the page through
        // receiveResult the way the framework would.
        assertEquals(90, shadowOf(sender).getResultCode());
        shadowOf(page).receiveResult(help, 90, shadowOf(sender).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The page is told by triggering helpSuccess on its document.
        assertEquals("$(document).trigger('helpSuccess');", lastScript(page));
    }

    /** Job R3: an exercise-book question hands the page the question and the member flag; a visitor hasn't bought it. */
    @Test
    public void exerciseQuestionIsHandedToThePage() throws Exception {
        // Exercise-book mode is opened with no sign-in, passing the teacher, question and book
        // ids, a price and isFree 0.
        Intent intent = new Intent(app, ResultActivity.class).putExtra("fromExerciseBook", true).putExtra("teacher_id", "t2")
                .putExtra("question_id", "q31").putExtra("exercises_id", "b3").putExtra("price", "800").putExtra("isFree", 0);
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // This mode loads exercise.html instead of index.html.
        assertEquals("file:///android_asset/www/exercise.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        JSONObject question = (JSONObject) call(page, "getQuestionState");
        assertEquals(1, question.getInt("status"));
        // A visitor who has not signed in is neither a member nor a buyer of the question.
        assertFalse(question.getBoolean("isMember"));
        assertFalse(question.getBoolean("isBuy"));
        assertEquals("重力、支持力、摩擦力", question.getString("answer"));
    }
}
