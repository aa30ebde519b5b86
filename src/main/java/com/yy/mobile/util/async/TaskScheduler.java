package com.yy.mobile.util.async;

import com.yy.mobile.util.log.LiveChannelLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread, now or after a delay, on a small pool of background threads. A
 * task that throws is logged and does not stop the pool.
 */
public class TaskScheduler {
    private static final String TAG = "TaskScheduler";
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledExecutorService executor;

    private TaskScheduler() {
        final AtomicInteger count = new AtomicInteger();
        // Two threads at most. Daemon threads do not keep the process alive at exit.
        executor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Names run yy-task-1, yy-task-2, and so on.
                Thread t = new Thread(r, "yy-task-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs task after delayMs (0: at once). */
    public void execute(Runnable task, long delayMs) {
        final Runnable guarded = guard(task);
        // A negative delay runs at once, like 0.
        if (delayMs <= 0) {
            executor.execute(guarded);
        } else {
            executor.schedule(guarded, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    public void execute(Runnable task) {
        execute(task, 0);
    }

    public void postDelayed(Runnable task, long delayMs) {
        execute(task, delayMs);
    }

    public void schedule(Runnable task, long delayMs) {
        execute(task, delayMs);
    }

    /**
     * A scheduled executor keeps a task's exception in its Future, which nobody reads here, so
     * without this wrapper failures would vanish. Only RuntimeException is caught; an Error still
     * ends the task unlogged.
     */
    private static Runnable guard(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LiveChannelLog.error(TAG, "task " + task + " failed", e);
                }
            }
        };
    }
}
