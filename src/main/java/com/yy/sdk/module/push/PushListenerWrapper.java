package com.yy.sdk.module.push;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the invitation results the service hears to the app's listener on the main thread.
 */
public class PushListenerWrapper extends PushListener.Stub {
    /**
     * Kept for the wrapper's whole life: pushes may come any number of times, and each one goes to
     * this listener.
     */
    private final PushListener listener;

    public PushListenerWrapper(PushListener listener) {
        this.listener = listener;
    }

    /**
     * Only onError is overridden among the ON_ERROR names, so onStatus and onFailed still run
     * PushListener's defaults.
     */
    @Override
    public void onError(int reason) throws RemoteException {
        CallbackPoster.postPushCode(this.listener, reason);
    }

    @Override
    public void onResult(int seqId, String[] phones) throws RemoteException {
        CallbackPoster.postPushStrings(this.listener, seqId, phones);
    }

    @Override
    public void onResult(int uid, int reason) throws RemoteException {
        CallbackPoster.postPushCodes(this.listener, uid, reason);
    }

    @Override
    public void onResult(int seqId, String[] phones, int[] results) throws RemoteException {
        CallbackPoster.postPushResults(this.listener, seqId, phones, results);
    }

    @Override
    public void onResult(int seqId, int index, String data) throws RemoteException {
        CallbackPoster.postPushString(this.listener, seqId, index, data);
    }
}
