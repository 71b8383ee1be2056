package com.calsazo.education;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** What the tests share: the backend stand-in, and waiting for replies that arrive on the main thread. */
public final class AppTestSupport {

    /** also forgets the last taps */
    public static BackendStandIn startServer() {
        try {
            forgetTaps();
            return BackendStandIn.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tap guards as a new process has them: their last tap is a static that outlives a test, while
     * each test's clock starts again (and a test's own earlier tap may be less than the guard's time ago).
     */
    public static void forgetTaps() {
        try {
            for (String name : new String[] { "lastClickTime", "lastCameraClickTime" }) {
                java.lang.reflect.Field last = com.calsazo.education.util.AppUtil.class.getDeclaredField(name);
                last.setAccessible(true);
                last.setLong(null, -60000L);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** how many requests for the path the stand-in has had */
    public static int asked(BackendStandIn server, String path) {
        int n = 0;
        for (String r : server.requests) n += r.startsWith(path + "?") ? 1 : 0;
        return n;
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
