package com.lorlator.mobile.video.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The media SDK's shared background thread for short jobs (volume syncs, load sampling), started
 * on first use.
 */
public final class WorkerThread {

    private static HandlerThread thread;

    private WorkerThread() {
    }

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("yymedia-worker");
            thread.start();
        }
        return thread.getLooper();
    }
}
