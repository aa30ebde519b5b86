package com.yy.sdk.util;

/**
 * Typed casts and programming-error checks; see FileUtil2.
 */
public final class CheckUtils extends FileUtil2 {
    /**
     * Private: only the inherited static methods are used.
     */
    private CheckUtils() {
    }
}
