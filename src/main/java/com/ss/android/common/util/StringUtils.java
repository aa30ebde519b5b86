package com.ss.android.common.util;

/**
 * String checks of the news-feed library.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // Null counts as empty; whitespace does not.
        return s == null || s.length() == 0;
    }
}
