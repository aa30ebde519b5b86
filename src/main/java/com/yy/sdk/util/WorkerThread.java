package com.yy.sdk.util;

import android.os.Handler;

/**
 * The shared worker thread; getHandler posts to it (see ThreadUtil).
 */
public final class WorkerThread extends ThreadUtil {
    private WorkerThread() {
    }

    /**
     * Hides ThreadUtil.getHandler: here it is the work thread, while ThreadUtil.getHandler is the
     * bg thread.
     */
    public static Handler getHandler() {
        return getWorkHandler();
    }
}
