package com.garvato.core.utils;

/**
 * String checks of the cores.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when both are null or both hold the same text. */
    public static boolean equal(String a, String b) {
        // Case-sensitive; null equals only null.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Same as equal.
     */
    public static boolean isEqual(String a, String b) {
        return equal(a, b);
    }
}
