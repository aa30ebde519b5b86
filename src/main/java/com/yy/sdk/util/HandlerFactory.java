package com.yy.sdk.util;

/**
 * The shared threads; getHandler is the background thread (see ThreadUtil).
 */
public final class HandlerFactory extends ThreadUtil {
    /**
     * Holds no state; every member is ThreadUtil's, reached under this name.
     */
    private HandlerFactory() {
    }
}
