package com.ss.android.common.util;

/**
 * Null-safe object comparison.
 */
public class ObjectUtils {

    public static boolean equal(Object a, Object b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }
}
