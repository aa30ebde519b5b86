package com.yy.sdk.module.config;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands fetched config values from the service to the app's callback on the main thread.
 */
public class PptListCallbackWrapper extends PptListCallback.Stub {
    /**
     * Not final, because each answer clears it.
     */
    private PptListCallback listener;

    public PptListCallbackWrapper(PptListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFetchSuccess(String[] keys, int[] values) throws RemoteException {
        // The post gets the listener read before it is cleared below, so the one delivery still
        // has its target.
        CallbackPoster.postPptList(this.listener, keys, values);
        // One delivery only: a repeated answer finds no callback.
        this.listener = null;
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        CallbackPoster.postPptListCode(this.listener, reason);
        // Cleared as in onFetchSuccess, so a success after a failure, or a second failure, posts
        // with no listener.
        this.listener = null;
    }
}
