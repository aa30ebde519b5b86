package sg.bigo.drarimex.sdk.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Task with a background step and result and progress callbacks delivered through one shared
 * handler.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final String LOG_TAG = "AsyncTask";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs the pool keeps 5 core threads and caps at 9; the queue is unbounded, so it never
     * grows past 5 threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new AsyncTaskThreadFactory();

    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static final InternalHandler sHandler = new InternalHandler();

    /**
     * execute runs tasks one at a time unless executeOnExecutor is given another executor.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
    private final WorkerCallable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    private volatile Status mStatus = Status.PENDING;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Indicates the current status of the task. Each status will be set only
     * once during the lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    /**
     * Runs submitted tasks one after another on the thread pool; the wrapper calls scheduleNext
     * when a task ends.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new SerialTaskRunnable(this, r));
            // Only starts the chain when idle; otherwise the running task's completion schedules
            // the next.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
                warnIfQueueBacklog("serial");
            }
        }
    }

    private static void warnIfQueueBacklog(String flag) {
        if (DebugFlags.logEnabled) {
            int qsize = sPoolWorkQueue.size();
            // Over 128 queued items triggers a warning, and only when logging is enabled.
            if (qsize > 128) {
                AppLog.warn(LOG_TAG, "queue has too much tasks, task count:"+ qsize);
                AppLog.warn(LOG_TAG, "last task flag:" + flag);
            }
        }
    }

    /**
     * Creates a new asynchronous task.
     */
    public AsyncTask() {
        mWorker = new AsyncTaskWorker(this);

        mFuture = new AsyncTaskFuture(this, mWorker);
    }

    private void postResultIfNotCancelled(Result result) {
        // mTaskInvoked set means the worker already posted the result, so this stops a second
        // delivery.
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        // Results go through sHandler so finish2 runs on that handler's thread, not the worker.
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Returns the current status of this task.
     * 
     * @return The current status.
     */
    public final Status getStatus() {
        return mStatus;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates.
     * 
     * 
     * @param params
     *            The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the calling thread before {@link #doInBackground}.
     * 
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {
    }

    /**
     * <p/>
     * This method won't be invoked if the task was cancelled.
     * 
     * @param result
     *            The result of the operation computed by {@link #doInBackground}.
     * 
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @SuppressWarnings({ "UnusedDeclaration" })
    protected void onPostExecute(Result result) {
    }

    /**
     * Called through the internal handler after {@link #publishProgress}.
     * 
     * @param values
     *            The values indicating progress.
     * @see #doInBackground
     */
    @SuppressWarnings({ "UnusedDeclaration" })
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * <p>
     * This method is invoked by the default implementation of
     * {@link #onCancelled(Object)}.
     * </p>
     * 
     * @see #onCancelled(Object)
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Returns <tt>true</tt> if {@link #cancel(boolean)} was called on this task.
     * 
     * @return <tt>true</tt> if task was cancelled
     * 
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        // Dropping the future from the pool queue keeps a cancelled, not yet started task from
        // taking a worker thread.
        sPoolWorkQueue.remove(mFuture);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        // A task runs at most once; RUNNING or FINISHED throws.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"+ " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"+ " the task has already been executed " + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        // onPreExecute runs on the caller's thread before the task is queued.
        onPreExecute();

        // Params are set before submission so the worker sees them.
        mWorker.params = params;
        if (executor==THREAD_POOL_EXECUTOR)
        {
            warnIfQueueBacklog("multi");
        }
        executor.execute(mFuture);

        return this;
    }

    /**
     * This method can be invoked from {@link #doInBackground} to
     * publish updates while the background computation is
     * still running. Each call to this method will trigger the execution of
     * {@link #onProgressUpdate} through the internal handler.
     * 
     * {@link #onProgressUpdate} will not be called if the task has been
     * canceled.
     * 
     * @param values
     *            The progress values to update the UI with.
     * 
     * @see #onProgressUpdate
     * @see #doInBackground
     */
    public final void publishProgress(Progress... values) {
        // Progress posted after cancel is dropped; progress already queued is still delivered.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish2(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only after the callback returns.
        mStatus = Status.FINISHED;
    }

    protected abstract String getTag();

    private static class InternalHandler extends Handler {
        @SuppressWarnings({ "unchecked" })
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish2(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        @SuppressWarnings({ "unchecked" })
        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Names the pool's threads "AsyncTask #n".
     */
    private static final class AsyncTaskThreadFactory implements ThreadFactory {
        private final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    }

    /**
     * Runs one task of the serial executor, then starts the next one.
     */
    private static final class SerialTaskRunnable implements Runnable {
        private final SerialExecutor executor;
        private final Runnable task;

        SerialTaskRunnable(SerialExecutor executor, Runnable task) {
            this.executor = executor;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                executor.scheduleNext();
            }
        }
    }

    /**
     * The background step: marks the task invoked and posts doInBackground's result.
     */
    private static final class AsyncTaskWorker<Params, Result> extends WorkerCallable<Params, Result> {
        private final AsyncTask<Params, ?, Result> task;

        AsyncTaskWorker(AsyncTask<Params, ?, Result> task) {
            this.task = task;
        }

        @Override
        public Result call() throws Exception {
            task.mTaskInvoked.set(true);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            return task.postResult(task.doInBackground(params));
        }
    }

    /**
     * The future around the worker: when the worker never ran (cancelled first), it still posts a
     * result so that onCancelled is called.
     */
    private static final class AsyncTaskFuture<Result> extends FutureTask<Result> {
        private final AsyncTask<?, ?, Result> task;

        AsyncTaskFuture(AsyncTask<?, ?, Result> task, Callable<Result> worker) {
            super(worker);
            this.task = task;
        }

        @Override
        protected void done() {
            try {
                task.postResultIfNotCancelled(get());
            } catch (InterruptedException e) {
                AppLog.w(LOG_TAG, "task interrupted", e);
            } catch (java.util.concurrent.ExecutionException e) {
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (java.util.concurrent.CancellationException e) {
                task.postResultIfNotCancelled(null);
            }
        }
    }
}
