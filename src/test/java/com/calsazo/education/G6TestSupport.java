package com.calsazo.education;

import com.calsazo.education.util.AppUtil;

import java.lang.reflect.Field;

/** What g6's tests share beside AppTestSupport. */
public final class G6TestSupport {

    /**
     * The double-tap guard as a fresh process has it: its last tap is a static that outlives a test,
     * while each test's clock starts again, so a tap would count as a double tap.
     */
    public static void freshClickGuard() {
        try {
            Field last = AppUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
