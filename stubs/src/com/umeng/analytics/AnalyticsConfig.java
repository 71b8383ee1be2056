/* Stand-in: the Umeng analytics SDK's configuration. Nothing is sent anywhere. */
package com.umeng.analytics;

public final class AnalyticsConfig {
    public static String channel;

    public static void setChannel(String value) {
        channel = value;
    }
}
