/*
 * Lazily created, process-wide holder of two pools: a bounded executor for contact jobs and an
 * unbounded cached pool. Callers avoid duplicate jobs and cancel waiting ones by probing the
 * bounded executor's queue.
 */
package com.yy.iheima.contacts.cache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ContactExecutors {

    private static ContactExecutors instance;

    public static synchronized ContactExecutors getInstance() {
        if (instance == null) {
            instance = new ContactExecutors();
        }
        return instance;
    }

    /**
     * Two core threads, at most three, and extra threads idle out after 200 ms. The queue holds 40
     * jobs, and a third thread starts only once the queue is full. With 3 running and 40 waiting,
     * the next submission is rejected by AbortPolicy with RejectedExecutionException.
     */
    private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(40);
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 3, 200, TimeUnit.MILLISECONDS,
            queue, new ThreadPoolExecutor.AbortPolicy());

    private ExecutorService cachedPool = Executors.newCachedThreadPool();

    private ContactExecutors() {
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public ExecutorService getCachedPool() {
        return cachedPool;
    }

    /**
     * This only removes a job that is still waiting; a running job keeps running. Matching uses
     * equals, so the same Runnable instance that was submitted must be passed.
     */
    public void cancel(Runnable task) {
        executor.getQueue().remove(task);
    }

    public boolean isQueued(Runnable task) {
        return executor.getQueue().contains(task);
    }
}
