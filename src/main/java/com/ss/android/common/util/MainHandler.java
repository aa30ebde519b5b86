package com.ss.android.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that passes its messages to a callback it holds weakly, so a posted message doesn't
 * keep a closed screen alive.
 */
public class MainHandler extends Handler {

    private final WeakReference<MessageCallback> callback;

    public MainHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = new WeakReference<MessageCallback>(callback);
    }

    /** A handler on the main thread. */
    public MainHandler(MessageCallback callback) {
        this(Looper.getMainLooper(), callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
