package com.yy.sdk.service;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.util.ThreadUtil;

/**
 * Hands a uid list, or the failure code, to the app's EventCallback on the main thread.
 */
public class EventCallbackAdapter extends EventCallback.Stub {
    private final EventCallback callback;

    public EventCallbackAdapter(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final int[] uids) {
        // With no app callback, a success is dropped here; a failure goes to CallbackPoster
        // whether or not there is a callback.
        if (callback == null) {
            return;
        }
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(uids);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postEventCode(callback, reason);
    }
}
