/*
 * Process-wide holder of five lazily created thread pools, each wrapped in a ThreadPoolProxy.
 * getInstance returns the one ThreadManager built when the holder class is first loaded. Each pool
 * getter creates its proxy on first call under a lock on ThreadManager.class and returns that same
 * proxy afterwards. Each proxy owns a ThreadPoolExecutor with an unbounded FIFO queue, and execute
 * rebuilds the executor if it was shut down, so a stopped pool still accepts new tasks.
 */
package com.pelnerix.android.common.pool;

import com.pelnerix.android.common.utils.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    public static final String TAG = ThreadManager.class.getSimpleName();
    private ThreadPoolProxy mLongPool, mRecShortPool;
    private ThreadPoolProxy mShortPool;
    private ThreadPoolProxy mDownloadPool;
    private ThreadPoolProxy mImageDownloadPool;
    private ThreadPoolProxy mSinglePool;

    /**
     * Thread pool for downloads
     **/
    public ThreadPoolProxy getDownloadPool() {

        if (mDownloadPool == null) {
            // One class-wide lock guards the first creation of every pool; the inner null check
            // stops a thread that waited on the lock from building a second proxy.
            synchronized (ThreadManager.class) {
                if (mDownloadPool == null) {
                    int corePoolSize = 2;
                    // With an unbounded queue the executor adds threads past the core count only
                    // when a queue offer fails, which does not happen here, so extra tasks wait in
                    // the queue instead of reaching core + 1 threads.
                    int maximumPoolSize = corePoolSize + 1;
                    long keepAliveTime = 5;
                    mDownloadPool = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }

        return mDownloadPool;
    }

    /**
     * Thread pool for long time
     **/
    public ThreadPoolProxy getLongPool() {

        if (mLongPool == null) {
            synchronized (ThreadManager.class) {
                if (mLongPool == null) {
                    int corePoolSize = 6;
                    int maximumPoolSize = corePoolSize + 1;
                    long keepAliveTime = 5;
                    mLongPool = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }

        return mLongPool;
    }


    /**
     * Thread for short time
     */
    public ThreadPoolProxy getShortPool() {
        if (mShortPool == null) {
            synchronized (ThreadManager.class) {
                if (mShortPool == null) {
                    int corePoolSize = 2;
                    int maximumPoolSize = corePoolSize + 1;
                    long keepAliveTime = 5;
                    mShortPool = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }

        return mShortPool;
    }


    public ThreadPoolProxy getImageDownloadPool() {

        if (mImageDownloadPool == null) {
            synchronized (ThreadManager.class) {
                if (mImageDownloadPool == null) {
                    int corePoolSize = 3;
                    int maximumPoolSize = corePoolSize + 1;
                    long keepAliveTime = 5;
                    mImageDownloadPool = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }

        return mImageDownloadPool;
    }


    /**
     * Thread pool to execute one thread
     */
    @Deprecated
    public ThreadPoolProxy getSinglePool() {
        if (mSinglePool == null) {
            synchronized (ThreadManager.class) {
                if (mSinglePool == null) {
                    int corePoolSize = 1;
                    // Core and maximum are both 1, so queued tasks run one at a time in submission
                    // order.
                    int maximumPoolSize = corePoolSize;
                    long keepAliveTime = 5;
                    mSinglePool = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }
        return mSinglePool;
    }

    /**
     * Thread pool proxy
     */
    public static class ThreadPoolProxy {

        private ThreadPoolExecutor mPool; //thread pool
        private int mCorePoolSize;
        private int mMaximumPoolSize;
        private long mKeepAliveTime;

        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            mCorePoolSize = corePoolSize;
            mMaximumPoolSize = maximumPoolSize;
            mKeepAliveTime = keepAliveTime;
            init();
        }

        private void init() {
            Logger.e("ThreadPoolProxy", "init mCorePoolSize="+ mCorePoolSize + "**mMaximumPoolSize=" +mMaximumPoolSize +"**mKeepAliveTime"+mKeepAliveTime);

            // Keep-alive is read in milliseconds, so idle threads above the core count would end
            // after 5 ms; core threads stay because core timeout is not enabled.
            TimeUnit unit = TimeUnit.MILLISECONDS;//unit: MILLISECONDS

            BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();//task QUEUE

            ThreadFactory threadFactory = Executors.defaultThreadFactory();

            // AbortPolicy throws RejectedExecutionException for any task the executor refuses,
            // which with an unbounded queue means one submitted after shutdown.
            RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();

            mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, unit, workQueue, threadFactory, handler);
        }

        public ThreadPoolExecutor getThreadPoolExecutor() {
            return mPool;
        }

        /**
         * Use thread pool to execute task
         */
        public void execute(Runnable runnable) {
            if (runnable == null) {
                Logger.e(TAG, "execute Runnable is null");
            } else {

                // Once shutdown or stop has run, isShutdown stays true, so the old executor is
                // replaced by a fresh one instead of being restarted.
                if (mPool.isShutdown() || mPool.isTerminated() || mPool.isTerminating()) {
                    Logger.e(TAG, "execute mPool is null or is shutdown");
                    init();
                }
                mPool.execute(runnable);
            }
        }

        public synchronized void cancel(Runnable runnable) {
            // isTerminating implies isShutdown, so this condition means the executor has not
            // finished terminating. remove only affects tasks still waiting in the queue; it
            // matches the same object given to execute, because ThreadPoolExecutor queues it
            // unwrapped.
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                mPool.getQueue().remove(runnable);
            }
        }

        public synchronized boolean contains(Runnable runnable) {
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                return mPool.getQueue().contains(runnable);
            } else {
                return false;
            }
        }

        public void stop(){
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                // shutdownNow interrupts running tasks and drains the queue; the drained tasks are
                // discarded and never run.
                mPool.shutdownNow();
            }
        }

        /**
         * Same effect as stop, but synchronized with cancel and contains.
         */
        public synchronized void shutdown() {
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                mPool.shutdownNow();
            }
        }

    }

    /**
     * Singleton Proxy  class
     * instance object create when  hold SingtonProxyClass instance
     */
    private static class SingtonProxyClass {
        /**
         * Built by class initialization on the first getInstance call, which the JVM performs once
         * even under concurrent first calls.
         */
        public static ThreadManager instance = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        return SingtonProxyClass.instance;
    }

    private ThreadManager() {
    }

}
