package com.yy.mobile.util.async;

/**
 * The name some cores use for the background TaskScheduler.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static TaskScheduler getInstance() {
        // Returns the same shared scheduler, so no second pool is ever created.
        return TaskScheduler.getInstance();
    }
}
