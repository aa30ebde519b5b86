/*
 * Android service base that takes AsyncJob events as an AsyncJobListener and reposts each one to
 * mHandler's thread before passing it to onEventMainThread. Subclasses can also send messages to
 * mHandler and handle them in onMessageMainThread.
 */
package com.pelnerix.android.common.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.utils.Logger;

/**
 * Common service
 */
public abstract class BaseService extends Service implements AsyncJobListener {

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the service, so event
     * and message callbacks both run there.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onMessageMainThread(msg);
        }


    };

    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts the event to the handler's thread and passes it to
     * {@link #onEventMainThread(int, AsyncJob)}.
     */
    @Override
    public void update(final int id, final AsyncJob job) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("BaseService", "dispatch event id="+id);
                onEventMainThread(id, job);
            }
        });
    }
    protected abstract void onEventMainThread(int id, AsyncJob job);

    protected void onMessageMainThread(Message msg) {

    }
}
