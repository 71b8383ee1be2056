/*
 * Robolectric test of the praiseChange handler in JsBridgeActivity. The test opens the page for a
 * special at list position 2. It registers a listener on the default EventBus, then calls the
 * bridge's send method by reflection, as the page's script would. After the main looper runs, the
 * test expects exactly one SpecialListRefreshEvent carrying the position and the praise state, and
 * an answer evaluated back into the web view.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Looper;

import com.calsazo.education.event.SpecialListRefreshEvent;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PraiseChangeHandlerTest {

    /** Job: the page's praiseChange tells the recommended list (the special's row and praise state) and answers the page. */
    @Test
    public void praiseChangeTellsTheListAndAnswers() throws Exception {
        G3TestSupport.signIn("初二", 8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsBridgeActivity.class)
                .putExtra("specialId", "31").putExtra("title", "中考冲刺专题").putExtra("specialListPos", 2);
        JsBridgeActivity activity = Robolectric.buildActivity(JsBridgeActivity.class, intent).setup().get();
        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.bridge_webview_special_detail);
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // The JavaScript interface object is reached through the web view's shadow. Its send
            // method is found by reflection with handler name, data and callback id, and then
            // invoked.
            Object bridge = Shadows.shadowOf(webView).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
            bridge.getClass().getMethod("send", String.class, String.class, String.class)
                    .invoke(bridge, "praiseChange", "{\"praiseStatus\":1}", "cb7");
            // The handler's work is posted to the main looper, so nothing is heard until the
            // looper is idled.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.heard.size());
            assertEquals(2, listener.heard.get(0).pos);
            // slpid carries the praise state, and 1 here comes from praiseStatus 1 in the sent
            // data.
            assertEquals(1, listener.heard.get(0).slpid);
            assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("praiseChange response data from Java"));
        } finally {
            // The default EventBus lives for the whole process, so the listener is removed even
            // when an assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * Collects every SpecialListRefreshEvent in arrival order. EventBus finds onEvent by its name
     * and needs it public.
     */
    public static final class Listener {
        final List<SpecialListRefreshEvent> heard = new ArrayList<SpecialListRefreshEvent>();

        public void onEvent(SpecialListRefreshEvent event) {
            heard.add(event);
        }
    }
}
