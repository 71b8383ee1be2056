/*
 * Robolectric tests of the special-detail screen, each opening it signed in with special 31, its
 * title and list position 2. They cover both directions between the WebView page and the app.
 * Page-to-app calls are made through the bridge's send method by reflection; app-to-page calls
 * come from events posted on the default EventBus, which make the activity evaluate script in the
 * page. Other tests drive the menu to store a collection on the server, and the share dialog to
 * pick a contact and build an SMS from the special's title and address. Assertions read the last
 * evaluated script, toasts and started intents from Robolectric shadows.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;

import com.calsazo.education.event.BoardPlayEvent;
import com.calsazo.education.event.CloseBoardEvent;
import com.calsazo.education.event.CommentSuccessEvent;
import com.calsazo.education.event.ShareSuccessEvent;
import com.calsazo.education.event.SpecialListRefreshEvent;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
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
        // specialListPos comes back in the list refresh event that appNotifiesThePage checks.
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
        // The reply goes back to the page under the same callback id, cb1.
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("_reply(\"cb1\""));
    }

    /** Job: collect the special from the menu; the collection is stored. */
    @Test
    public void collectingStoresTheCollection() {
        // Polls the server's request log until the detail request was made, so the menu acts on a
        // loaded special.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.toString().contains("/api/special/detail");
            }
        });
        G3TestSupport.settled();
        // Opens the menu; its first item, clicked through the listener field, collects the
        // special.
        activity.onRightClicked();
        activity.itemClickListener.onItemClick(null, null, 0, 0);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // collected is set only once the server has answered, so the test polls it instead
                // of asserting at once.
                return activity.collected;
            }
        });
        assertTrue(server.collection("special_collects").toString().contains("\"specialId\":\"31\""));
    }

    /** Job: a share tells the page and reports the share, without touching the collect state. */
    @Test
    public void shareSuccessNotifiesThePage() {
        // Posted on the default bus and then idled, because the page notification runs through the
        // main looper.
        EventBus.getDefault().post(new ShareSuccessEvent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("shareSuccess"));
        assertEquals(false, activity.collected);
    }

    /** Job: the page's share, sent by SMS to a picked contact: the SMS holds the special's title and address. */
    @Test
    public void shareBySmsToAPickedContact() {
        // Registers the three-contact provider from InviteFriendsActivityTest, so the picked
        // contact resolves to a number.
        Robolectric.setupContentProvider(InviteFriendsActivityTest.Contacts.class, ContactsContract.AUTHORITY);
        AppTestSupport.forgetTaps();
        activity.mRightInnerBtn.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Item 5 of the share dialog's list is the SMS entry; it starts a contact pick for a
        // result.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 5, 5);
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers a picked contact URI ending in 2; the provider returns only contact 2, 王五,
        // whose number becomes the SMS target.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
        Intent sms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13900000002", sms.getDataString());
        // The body is the title from the intent, a space, and the special's content address with
        // specialId 31.
        assertEquals("中考冲刺专题 http://webapi.example/api/special/getSpecialContent?specialId=31", sms.getStringExtra("sms_body"));
    }

    /** what the special list hears */
    public static class SpecialList {
        /**
         * The last event received; it stays null until the bus delivers one.
         */
        SpecialListRefreshEvent refreshed;

        /**
         * greenrobot EventBus of this package finds subscriber methods named onEvent and matches
         * them by parameter type.
         */
        public void onEvent(SpecialListRefreshEvent e) {
            refreshed = e;
        }
    }

    /** Jobs: the app tells the page of the board player's state, a closed board, sent comments and leaving; the page's 评论 opens the comments. */
    @Test
    public void appNotifiesThePage() throws Exception {
        BoardPlayEvent played = new BoardPlayEvent();
        played.intent = new Intent().putExtra("board_id", "wb1").putExtra("paused", true);
        // The assertions right after each post run without idling, so they rely on the event being
        // handled during post.
        EventBus.getDefault().post(played);
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("cancelFullScreenBoard"));
        EventBus.getDefault().post(new CloseBoardEvent());
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("closeBoard"));
        SpecialList list = new SpecialList();
        EventBus.getDefault().register(list);
        CommentSuccessEvent commented = new CommentSuccessEvent();
        commented.count = 2;
        // Unregisters in finally, so the subscriber leaves the shared default bus even if posting
        // throws.
        try {
            EventBus.getDefault().post(commented);
        } finally {
            EventBus.getDefault().unregister(list);
        }
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("evaluateSuccess"));
        assertEquals(2, list.refreshed.commentCount);
        // pos is the specialListPos extra the setup passed, 2; commentCount is the event's count.
        assertEquals(2, list.refreshed.pos);

        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
        // Empty JSON is enough for the evaluate handler, and the started intent still carries
        // specialId 31 from the activity.
        bridge.getClass().getMethod("send", String.class, String.class, String.class).invoke(bridge, "evaluate", "{}", "cb2");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent comments = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("31", comments.getStringExtra("specialId"));
        // Back is sent to onKeyDown directly, which makes the activity tell the page to stop its
        // media.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("abortMedia"));
    }
}
