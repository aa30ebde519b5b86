package com.yy.sdk.report.engine;

import android.os.HandlerThread;

import com.yy.sdk.log.Logger;
import com.yy.sdk.report.handler.AlternateHandler;

/**
 * The report agent's single thread: tasks run one after another in the order they were added.
 */
public final class TaskEngine {

    /**
     * Created on the first buildEngine call. Only touched under the class lock, so the process
     * gets one engine and one thread.
     */
    private static TaskEngine engine;

    private final AlternateHandler handler;

    private TaskEngine() {
        HandlerThread thread = new HandlerThread("yy-report-engine");
        thread.start();
        handler = new AlternateHandler(thread.getLooper());
    }

    /** The one engine of the process. */
    public static synchronized TaskEngine buildEngine() {
        if (engine == null) {
            engine = new TaskEngine();
        }
        return engine;
    }

    /** Queues the task; the queue is only touched on the engine's thread. */
    public void add(final Task task) {
        // Posting first moves the enqueue onto the engine's thread, so add may be called from any
        // thread without locking the queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("task queued: %s", task.getName());
                handler.addTask(task);
                // Sent after addTask, so the task is already queued when this message is handled
                // on the same looper.
                handler.sendEmptyMessage(0);
            }
        });
    }
}
