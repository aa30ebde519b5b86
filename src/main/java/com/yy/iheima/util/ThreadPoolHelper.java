/*
 * Lazily created singleton that wraps one fixed thread pool sized at twice the processor count
 * plus one, e.g. nine threads on four cores; execute only queues the runnable on that pool.
 */
package com.yy.iheima.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局共享的固定大小线程池。
 */
public class ThreadPoolHelper {
    private static ThreadPoolHelper sInstance;
    private static final String TAG = ThreadPoolHelper.class.getSimpleName();
    private ExecutorService mExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);

    private ThreadPoolHelper() {}

    public static synchronized ThreadPoolHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolHelper();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
