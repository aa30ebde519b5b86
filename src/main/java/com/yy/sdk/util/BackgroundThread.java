package com.yy.sdk.util;

/**
 * The shared background thread; getHandler posts to it (see ThreadUtil).
 */
public final class BackgroundThread extends ThreadUtil {
    /**
     * Private: only the inherited static methods are used.
     */
    private BackgroundThread() {
    }
}
