package com.yy.sdk.util;

/**
 * The shared threads under the names the PPT and recruit screens use; see ThreadUtil.
 */
public final class HandlerUtils extends ThreadUtil {
    /**
     * Holds no state; every member is inherited from ThreadUtil.
     */
    private HandlerUtils() {
    }
}
