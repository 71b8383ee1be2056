/* Stand-in: the TalkingData analytics SDK. Nothing is sent anywhere; events are dropped. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public final class TCAgent {
    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channel) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
