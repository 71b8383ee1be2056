/*
 * Robolectric test that calls the special page's JavaScript bridge directly, as page script would,
 * and checks which activity each handler starts. The bridge object is fetched from the WebView's
 * registered JavaScript interfaces. Its send method is invoked by reflection with a handler name,
 * JSON data and a callback id. After each call the main looper is idled, so the handler's work
 * runs before the started intent is read.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job A13: the special page's calls to play a whiteboard full screen and to open an exercise book. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeActivityBoardTest {

    @Test
    public void pageOpensTheBoardAndTheExerciseBook() throws Exception {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsBridgeActivity.class)
                .putExtra("specialId", "31").putExtra("title", "中考冲刺专题").putExtra("specialListPos", 2);
        JsBridgeActivity activity = Robolectric.buildActivity(JsBridgeActivity.class, intent).setup().get();
        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.bridge_webview_special_detail);
        // Looked up under BridgeWebView.BRIDGE_NAME, the name the bridge interface is registered
        // under.
        Object bridge = shadowOf(webView).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);

        bridge.getClass().getMethod("send", String.class, String.class, String.class).invoke(bridge, "fullScreenBoard",
                "{\"id\":\"wb1\",\"url\":\"http://www.learning.example/board/wb1.mp4\",\"paused\":true,\"currentTime\":12}", "cb1");
        // Runs pending main-looper work, so the handler has started the board activity before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("http://www.learning.example/board/wb1.mp4", board.getStringExtra("board_url"));
        assertEquals("wb1", board.getStringExtra("board_id"));
        assertTrue(board.getBooleanExtra("paused", false));
        // The JSON number 12 arrives as a double extra and is compared with zero tolerance.
        assertEquals(12.0, board.getDoubleExtra("board_current_time", 0), 0);
        // The handler also answers the page; the reply script evaluated in the WebView carries its
        // response text.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("fullScreenBoard response data from Java"));

        bridge.getClass().getMethod("send", String.class, String.class, String.class).invoke(bridge, "toExercises",
                "{\"exercisesId\":\"eb-1\"}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity hands out intents in order; the board intent was already taken
        // above, so this one comes from toExercises.
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseBookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("eb-1", book.getStringExtra("item_id"));
    }
}
