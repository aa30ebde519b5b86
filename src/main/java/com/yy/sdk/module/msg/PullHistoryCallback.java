/*
 * Wraps the app's history listener so each outcome is posted to it on the main thread through
 * MainThreadCall.
 */
package com.yy.sdk.module.msg;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;
import com.yy.sdk.util.BaseLogger;

/**
 * Hands the outcome of a pull of history messages to the app's listener on the main thread, once.
 */
public class PullHistoryCallback extends PullHistoryMsgListener.Stub {

    private PullHistoryMsgListener callback;

    public PullHistoryCallback(PullHistoryMsgListener callback) {
        this.callback = callback;
    }

    @Override
    public void onMessages(long startTime, long endTime, int limit, int left) throws RemoteException {
        BaseLogger.debug("TimelineFragment", "onPullHistoryMsgSuccess count(" + limit + ") remain(" + left + ")");
        // The lambda gets the listener from post, so clearing the field right after does not
        // affect this call.
        MainThreadCall.post(this.callback, l -> l.onMessages(startTime, endTime, limit, left));
        // After the first outcome the wrapper holds no listener; a later call passes null to
        // MainThreadCall.post.
        this.callback = null;
    }

    @Override
    public void onError(int reason) throws RemoteException {
        MainThreadCall.post(this.callback, l -> l.onError(reason));
        this.callback = null;
    }
}
