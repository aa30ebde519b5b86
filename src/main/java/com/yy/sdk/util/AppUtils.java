package com.yy.sdk.util;

/**
 * Package facts of the app; see FileUtil2.
 */
public final class AppUtils extends FileUtil2 {
    /**
     * Private: only the inherited static methods are used.
     */
    private AppUtils() {
    }
}
