package com.yy.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's AsyncTask: doInBackground runs on a pool thread, the other steps on the main thread.
 * execute runs tasks one after another; executeOnExecutor(THREAD_POOL_EXECUTOR) runs them side
 * by side.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final String TAG = "yymeet-AsyncTask";

    /**
     * Threads are named "AsyncTask #1", "AsyncTask #2" and so on, numbered across all tasks.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    };

    /** Runs tasks in parallel, up to 128 at once, with 5 threads kept alive. */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), THREAD_FACTORY);

    /** Runs tasks one at a time in the order they were executed. */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Created lazily, under the class lock, in getMainHandler.
     */
    private static Handler mainHandler;

    /** The steps of a task: each instance is executed once. */
    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private final FutureTask<Result> future;
    /**
     * Set once the callable starts. From then on the callable posts the result, and done() must
     * not post it a second time.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private volatile Status status = Status.PENDING;
    private Params[] params;

    public AsyncTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                // Set before doInBackground, so a cancel that arrives during it does not make
                // done() post a second result.
                taskInvoked.set(true);
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // postResult runs on the pool thread and returns its argument, which becomes the
                // future's value.
                return postResult(doInBackground(params));
            }
        }) {
            @Override
            protected void done() {
                try {
                    // After a cancel, get() throws CancellationException; the task then posts a
                    // null result if it never ran.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    BaseLogger.warn(TAG, getTag() + " interrupted", e);
                } catch (ExecutionException e) {
                    // A failure in doInBackground is rethrown on the pool thread and surfaces
                    // there as an uncaught exception. SERIAL_EXECUTOR's finally still starts the
                    // next task.
                    throw new RuntimeException("An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            // Bound to the main looper, so finish and onProgressUpdate run on the main thread
            // whatever thread posts them.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void postResultIfNotInvoked(Result result) {
        // False only when the callable never ran, for example when the task was cancelled before
        // it started. Nothing has been posted in that case.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(final Result result) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
        return result;
    }

    /** The task's name in the log; subclasses name themselves here. */
    protected String getTaskName() {
        return getClass().getName();
    }

    /** The task's name in the log, as getTaskName gives it. */
    protected String getTag() {
        return getTaskName();
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Queues the task on the serial executor; must be called on the main thread, once.
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor,
            Params... params) {
        // Only PENDING may start. The status never goes back, so each instance executes once.
        if (status != Status.PENDING) {
            if (status == Status.RUNNING) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            }
            throw new IllegalStateException("Cannot execute task: the task has already been executed "
                    + "(a task can be executed only once)");
        }
        status = Status.RUNNING;
        // Runs on the calling thread before anything is queued.
        onPreExecute();
        // Set before the future is handed to the executor; the pool thread reads params in call().
        this.params = params;
        executor.execute(future);
        return this;
    }

    /** Called from doInBackground; onProgressUpdate then runs on the main thread. */
    protected final void publishProgress(final Progress... values) {
        // Skipped once the task is cancelled. A post already queued before the cancel still runs.
        if (!isCancelled()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    private void finish(Result result) {
        // A cancel that lands after doInBackground has returned still sends the result to
        // onCancelled instead of onPostExecute.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only after the callback, on the main thread.
        status = Status.FINISHED;
    }

    /** Hands tasks to the thread pool one at a time. */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so the next one is scheduled when it ends, even when it throws.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when nothing is running. Otherwise the running task's finally
            // picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // active becomes null when the queue is empty, so the next execute starts the chain
            // again.
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}
