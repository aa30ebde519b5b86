package com.yy.sdk.module.msg;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.util.Logger2;

public class PullHistoryCallback extends PullHistoryMsgListener.Stub {

    private PullHistoryMsgListener callback;

    public PullHistoryCallback(PullHistoryMsgListener callback) {
        this.callback = callback;
    }

    @Override
    public void onMessages(long startTime, long endTime, int limit, int left) throws RemoteException {
        Logger2.debug("TimelineFragment", "onPullHistoryMsgSuccess count(" + limit + ") remain(" + left + ")");
        CallbackPoster.postMessageM(this.callback, startTime, endTime, limit, left);
        this.callback = null;
    }

    @Override
    public void onError(int reason) throws RemoteException {
        CallbackPoster.postCodeM(this.callback, reason);
        this.callback = null;
    }
}
