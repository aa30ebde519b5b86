package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.EventCallback;

/**
 * Runnable that reports a failure code through onFailure. Callback must be non-null, since it is
 * not checked here.
 */
final class EventIntTask implements Runnable {
    final EventCallback callback;
    final int code;

    EventIntTask(EventCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // A RemoteException from the callback is printed and dropped. Any other exception
            // still reaches the thread running this task.
            callback.onFailure(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
