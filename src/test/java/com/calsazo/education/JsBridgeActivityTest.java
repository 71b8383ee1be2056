package com.calsazo.education;

import android.content.Intent;
import android.os.Looper;

import com.calsazo.education.event.ShareSuccessEvent;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeActivityTest {

    BackendStandIn server;
    JsBridgeActivity activity;
    BridgeWebView webView;

    @Before
    public void openSpecial() {
        server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsBridgeActivity.class)
                .putExtra("specialId", "31").putExtra("title", "中考冲刺专题").putExtra("specialListPos", 2);
        activity = Robolectric.buildActivity(JsBridgeActivity.class, intent).setup().get();
        webView = (BridgeWebView) activity.findViewById(R.id.bridge_webview_special_detail);
    }

    /** Job: a page handler called with the page's data reaches the screen, and the reply goes back to the page. */
    @Test
    public void pageHandlerReachesTheScreen() throws Exception {
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
        bridge.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(bridge, "requestFail", "{\"dataMsg\":\"专题加载失败\"}", "cb1");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("专题加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("_reply(\"cb1\""));
    }

    /** Job: collect the special from the menu; the collection is stored. */
    @Test
    public void collectingStoresTheCollection() {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.toString().contains("/api/special/detail");
            }
        });
        activity.onRightClicked();
        activity.itemClickListener.onItemClick(null, null, 0, 0);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.collected;
            }
        });
        assertTrue(server.collection("special_collects").toString().contains("\"specialId\":\"31\""));
    }

    /** Job: a share tells the page and reports the share, without touching the collect state. */
    @Test
    public void shareSuccessNotifiesThePage() {
        EventBus.getDefault().post(new ShareSuccessEvent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("shareSuccess"));
        assertEquals(false, activity.collected);
    }
}
