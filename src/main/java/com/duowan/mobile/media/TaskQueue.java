/*
 * Runs tasks identified by id through the native RunTask, either delayed on one dedicated handler
 * thread or at once on a pool of 10 threads, with cancellation by id. startQueue must run before
 * the put or cancel methods, because it creates the thread, handler, pool and cancel list they
 * use.
 */
package com.duowan.mobile.media;

import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.mobile.utils.MediaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueue {
    public TaskQueue() {
        MediaLog.debug(this, "TaskQueue Inited");
    }

    public void startQueue() {
        mThread = new HandlerThread("TaskQueue working thread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mExecutor = Executors.newFixedThreadPool(10);
        mCancelList = new ArrayList<Long>();
        MediaLog.info(this, "TaskQueue started");
    }

    public void release() {
        if (mThread != null) {
            MediaLog.debug(this, "java-TaskQueue thread quit!!!!!");
            // Quitting the looper drops tasks still waiting in the handler queue, so delayed tasks
            // that have not yet run are lost.
            mThread.quit();
            mThread = null;
        }
        
        mHandler = null;
        
        if (mExecutor != null) {
            // Tasks already submitted to the pool still run; the loop below spins until they
            // finish, blocking the caller.
            mExecutor.shutdown();

            while(!mExecutor.isTerminated());
        }
        
        MediaLog.info(this, "TaskQueue released");
    }

    public void putToQueue(long taskid, int cb, int ctx, int prio, int delay) {
        // delay is in milliseconds, and these tasks run one at a time on the handler thread.
        mHandler.postDelayed(new RunningTask(taskid, cb, ctx, prio), delay);
    }

    public void putToExecutor(long taskid, int cb, int ctx, int prio) {
        mExecutor.execute(new RunningTask(taskid, cb, ctx, prio));
    }

    public void cancelTask(long taskid) {
        // Only records the id. It takes effect if a task with that id has not started yet, and the
        // id stays listed until such a task runs.
        MediaLog.info(this, "Cancel task %d", taskid);
        synchronized (TaskQueue.this) {
            mCancelList.add(taskid);
        }
    }
    /**
     * Run task in two thread
     */
    private class RunningTask implements Runnable {
        public RunningTask(long taskid, int cb, int ctx, int prio) {
            this.id = taskid;
            this.callback = cb;
            this.context = ctx;
            this.priority = prio;
        }

        @Override
        public void run() {
            boolean canceled;
            synchronized (TaskQueue.this) {
                // Checked under the same lock as cancelTask. remove drops a single occurrence, so
                // each cancel skips exactly one run of that id.
                canceled = mCancelList.contains(id);
                if (canceled) {
                    mCancelList.remove(id);
                }
            }
            if(!canceled) {
                RunTask(id, callback, context, priority);
            } else {
                MediaLog.info(this, "--->>>TaskQueue: Task %d has been canceled", id);
            }
        }

        private long id;
        private int callback;
        private int context;
        private int priority;
    }

    private HandlerThread mThread = null;
    private Handler mHandler = null;

    private ExecutorService mExecutor = null;
    private List<Long> mCancelList = null;

    private native void RunTask(long taskid, int cb, int ctx, int prio);
}
