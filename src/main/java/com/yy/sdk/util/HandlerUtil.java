package com.yy.sdk.util;

/**
 * The shared threads under the names the screens use; see ThreadUtil.
 */
public final class HandlerUtil extends ThreadUtil {
    /**
     * Holds no state; every thread and handler comes from ThreadUtil.
     */
    private HandlerUtil() {
    }
}
