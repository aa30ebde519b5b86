package com.yy.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's shared threads. Each role gets one lazily started HandlerThread and one Handler on
 * it; the several names of a role all return the same handler.
 */
public class ThreadUtil {

    /**
     * Maps a role name to its handler; read and written only under the class lock in handlerOf.
     */
    private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

    private static Handler mainHandler;

    /**
     * Package-private so WorkerThread can extend it.
     */
    ThreadUtil() {
    }

    /**
     * Starts the thread of the role on first use. getLooper blocks until the new thread has its
     * looper, so the handler is bound to that thread.
     */
    static synchronized Handler handlerOf(String role) {
        Handler handler = HANDLERS.get(role);
        if (handler == null) {
            // Threads are named "yymeet-" plus the role, which is how they appear in thread dumps.
            HandlerThread thread = new HandlerThread("yymeet-" + role);
            thread.start();
            handler = new Handler(thread.getLooper());
            // Nothing in this class quits these threads, so each lives as long as the process.
            HANDLERS.put(role, handler);
        }
        return handler;
    }

    /** The main (UI) thread. */
    public static synchronized Handler getMainHandler() {
        // Built lazily, once, under the class lock.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler mainHandler() {
        return getMainHandler();
    }

    public static Handler getUiHandler() {
        return getMainHandler();
    }

    public static Handler uiHandler() {
        return getMainHandler();
    }

    /** Runs at once when already on the main thread, otherwise posts to it. */
    public static void postOnUiThread(Runnable r) {
        // On the main thread r runs before this method returns. From other threads it is queued
        // behind whatever the main thread already has.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    /** The background thread for delayed checks, saves and other short jobs. */
    public static Handler getHandler() {
        // The role string is the key, so every alias below shares one thread, and work posted
        // through any of them runs in posting order.
        return handlerOf("bg");
    }

    public static Handler getBackgroundHandler() {
        return getHandler();
    }

    public static Handler backgroundHandler() {
        return getHandler();
    }

    public static Handler getBgHandler() {
        return getHandler();
    }

    public static Handler getCommonHandler() {
        return getHandler();
    }

    public static Handler commonHandler() {
        return getHandler();
    }

    public static Handler getDelayedHandler() {
        return getHandler();
    }

    /** The worker thread for loading, database and contact work. */
    public static Handler getWorkHandler() {
        return handlerOf("work");
    }

    public static Handler getWorkerHandler() {
        return getWorkHandler();
    }

    public static Handler workerHandler() {
        return getWorkHandler();
    }

    public static Handler workHandler() {
        return getWorkHandler();
    }

    public static Handler getIoHandler() {
        return getWorkHandler();
    }

    public static Handler getLoadHandler() {
        return getWorkHandler();
    }

    public static Handler databaseHandler() {
        return getWorkHandler();
    }

    public static Handler contactHandler() {
        return getWorkHandler();
    }

    /** The message thread: sending, reading and notifying chat messages, in order. */
    public static Handler getMsgHandler() {
        // One thread for the whole role, which is what keeps sends, reads and notifications in
        // order.
        return handlerOf("msg");
    }

    public static Handler getSendHandler() {
        return getMsgHandler();
    }

    public static Handler getNotifyHandler() {
        return getMsgHandler();
    }

    public static Handler getRequestHandler() {
        return getMsgHandler();
    }

    /** The call thread. */
    public static Handler getCallHandler() {
        // A thread of its own, so call work never waits behind messages or background jobs.
        return handlerOf("call");
    }

    /**
     * The local-socket client and server each block on their own socket, so each has its own
     * thread.
     */
    public static Handler getClientHandler() {
        return handlerOf("socket-client");
    }

    public static Handler getServerHandler() {
        return handlerOf("socket-server");
    }
}
