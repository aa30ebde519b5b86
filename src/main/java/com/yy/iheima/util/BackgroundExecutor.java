package com.yy.iheima.util;

import sg.bigo.drarimex.iheima.util.TaskExecutor;

/** The shared background task executor (the library's {@link TaskExecutor}). */
public final class BackgroundExecutor {

    private BackgroundExecutor() {
    }

    public static TaskExecutor getInstance() {
        // Every call returns the library's own instance, and nothing is stored here.
        return TaskExecutor.getInstance();
    }
}
