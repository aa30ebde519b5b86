package com.yy.sdk.util;

/**
 * Network state; see FileUtil2.
 */
public final class NetUtils extends FileUtil2 {
    /**
     * Private, so this class is never instantiated; use its inherited statics.
     */
    private NetUtils() {
    }
}
