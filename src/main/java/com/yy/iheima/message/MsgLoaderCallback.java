/*
 * Connects history-pull results to a MsgLoader. When messages arrive, the loader is run again on
 * the shared handler. On error, the loader is told loading is done, with direction -1 and no list.
 */
package com.yy.iheima.message;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.msg.PullHistoryMsgListener;
import com.yy.sdk.util.ThreadUtil;

final class MsgLoaderCallback implements PullHistoryMsgListener {
    final MsgLoader loader;

    MsgLoaderCallback(MsgLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onMessages(long uid, long ts, int msgCount, int bitMask) throws RemoteException {
        if (loader != null) {
            // Removing any queued run before posting leaves at most one pending run, so several
            // quick onMessages calls lead to a single load.
            ThreadUtil.getHandler().removeCallbacks(loader);
            ThreadUtil.getHandler().post(loader);
        }
    }

    @Override
    public void onError(int reason) throws RemoteException {
        if (loader != null) {
            loader.notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
