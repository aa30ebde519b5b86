/*
 * Lazily creates five named HandlerThreads (req, immsg, db, daemon and other), each with one
 * NamedHandler, and hands them out through synchronized static getters. The alias getters map
 * callers onto these same threads, so work posted through different aliases of one thread runs in
 * sequence. The thread getters force creation before returning. NamedHandler times each message
 * and logs the duration when logging is enabled or the build is not a release build.
 */
package sg.bigo.drarimex.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import sg.bigo.drarimex.iheima.util.PerfTimer;

public class ThreadHandlers {

    private static HandlerThread reqThread;
    private static Handler reqHandler;
    private static HandlerThread imMsgThread;
    private static Handler imMsgHandler;

    private static HandlerThread dbThread;
    private static Handler dbHandler;

    private static HandlerThread daemonThread;
    private static Handler daemonHandler;

    private static HandlerThread otherThread;
    private static Handler otherHandler;

    /**
     * Synchronized on the class, so concurrent first calls create only one thread and one handler.
     * Nothing here ever quits the thread.
     */
    public synchronized static Handler getDaemonHandler() {
        if (daemonThread == null) {
            daemonThread = new HandlerThread("yycall-daemon");
            // The thread must be started before getLooper, because HandlerThread.getLooper returns
            // null for a thread that was never started.
            daemonThread.start();
        }
        if (daemonHandler == null) {
            daemonHandler = new NamedHandler(daemonThread.getLooper(), "handler");
        }
        return daemonHandler;
    }

    public synchronized static Handler getDbHandler(){
        if(dbThread == null){
            dbThread = new HandlerThread("yycall-db");
            dbThread.start();
        }

        if (dbHandler == null) {
            dbHandler = new NamedHandler(dbThread.getLooper(), "dbHandler");
        }

        return dbHandler;
    }

    public synchronized static Handler getReqHandler() {
        if (reqThread == null) {
            reqThread = new HandlerThread("yycall-req");
            reqThread.start();
        }
        if (reqHandler == null) {
            reqHandler = new NamedHandler(reqThread.getLooper(), "reqHandler");
        }
        return reqHandler;
    }

    public synchronized static Handler getOtherHandler() {
        if (otherThread == null) {
            otherThread = new HandlerThread("yycall-other");
            otherThread.start();
        }
        if (otherHandler == null) {
            otherHandler = new NamedHandler(otherThread.getLooper(), "otherHandler");
        }
        return otherHandler;

    }

    public synchronized static Handler getImMsgHandler() {
        if (imMsgThread == null) {
            imMsgThread = new HandlerThread("yycall-immsg");
            imMsgThread.start();
        }
        if (imMsgHandler == null) {
            imMsgHandler = new NamedHandler(imMsgThread.getLooper(), "imMsgHandler");
        }
        return imMsgHandler;
    }

    /**
     * The module's general worker: the daemon thread.
     */
    public static Handler getHandler() {
        // Shares the daemon thread with getCallbackHandler, so general work and listener callbacks
        // run one after another on it.
        return getDaemonHandler();
    }

    /**
     * Where results are handed to listeners: the daemon thread.
     */
    public static Handler getCallbackHandler() {
        return getDaemonHandler();
    }

    /**
     * Background work of the screens: the "other" thread.
     */
    public static Handler getBackgroundHandler() {
        return getOtherHandler();
    }

    public static Handler getWorkHandler() {
        // Same handler as getBackgroundHandler and getWorkerHandler.
        return getOtherHandler();
    }

    public static Handler getWorkerHandler() {
        return getOtherHandler();
    }

    /**
     * Database work: the db thread.
     */
    public static Handler getDbWorkHandler() {
        return getDbHandler();
    }

    /**
     * @return ReqThread
     */
    public synchronized static HandlerThread getReqThread() {
        // Called for its side effect of creating and starting the thread, so the returned thread
        // is never null.
        getReqHandler();
        return reqThread;
    }

    /**
     * @return DaemonThread
     */
    public synchronized static HandlerThread getDaemonThread() {
        getDaemonHandler();
        return daemonThread;
    }

    /**
     * @return OtherThread
     */
    public synchronized static HandlerThread getOtherThread() {
        getOtherHandler();
        return otherThread;
    }

    /**
     * Handler that runs each message normally and, in logging or non-release builds, logs its name
     * and the dispatch time in milliseconds.
     */
    private static final class NamedHandler extends Handler {
        private String name;
        private PerfTimer tracer = new PerfTimer("xhalo-task-xhalo", "");

        /**
         * Leaves name null, which would then print as "null" in the timing log.
         */
        private NamedHandler(Looper looper) {
            super(looper);
        }

        private NamedHandler(Looper looper, String name) {
            this(looper);
            this.name = name;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The clock is read only when the log will be written, so release builds with logging
            // off skip timing entirely.
            long now = 0;
            if (DebugFlags.logEnabled || !DebugFlags.isRelease) {
                now = SystemClock.elapsedRealtime();
            }
            super.dispatchMessage(msg);
            if (DebugFlags.logEnabled || !DebugFlags.isRelease) {
                now = SystemClock.elapsedRealtime() - now;
                // For messages sent without a Runnable, getCallback returns null, so the log then
                // shows "null" in place of the task.
                AppLog.info("xhalo-task-xhalo", msg.getCallback() + ":" + now + " ms, " + name + " run task");
            }
        }
    }
}
