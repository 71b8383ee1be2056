package com.calsazo.education;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** What the tests share: the backend stand-in, and waiting for replies that arrive on the main thread. */
public final class AppTestSupport {

    /** also forgets the last taps: the clock starts again with each test, the tap guards' times stay */
    public static BackendStandIn startServer() {
        try {
            for (String name : new String[] { "lastClickTime", "lastCameraClickTime" }) {
                java.lang.reflect.Field last = com.calsazo.education.util.AppUtil.class.getDeclaredField(name);
                last.setAccessible(true);
                last.setLong(null, -60000L);
            }
            // and starts with new HTTP clients, as a new process would (no connections kept from earlier tests)
            for (String name : new String[] { "asyncClient", "syncClient" }) {
                java.lang.reflect.Field client = com.calsazo.network.HttpHelper.class.getDeclaredField(name);
                client.setAccessible(true);
                client.set(null, name.startsWith("async") ? new com.loopj.android.http.AsyncHttpClient()
                        : new com.loopj.android.http.SyncHttpClient());
            }
            return BackendStandIn.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** runs the main looper until the condition holds (or fails after 30 s) */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
