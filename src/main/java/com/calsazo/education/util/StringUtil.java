/*
 * Null-or-empty check for any CharSequence; text made only of whitespace counts as not empty.
 */
package com.calsazo.education.util;

public final class StringUtil {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
