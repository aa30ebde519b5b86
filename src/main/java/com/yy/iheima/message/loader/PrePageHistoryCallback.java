/*
 * Receives the reply to PrePageLoader.requestHisMsgs, adjusts the loader's history request size
 * and canReqHisMsg, then reruns the loader's local query on its background handler.
 */
package com.yy.iheima.message.loader;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.sdk.module.msg.PullHistoryMsgListener;

class PrePageHistoryCallback implements PullHistoryMsgListener {
    final PrePageLoader loader;
    /**
     * True for requests sent through requestHistoryMsg with pageCount, false for the fixed
     * 20-message server request.
     */
    final boolean isFirstRequest;

    PrePageHistoryCallback(PrePageLoader loader, boolean isFirstRequest) {
        this.loader = loader;
        this.isFirstRequest = isFirstRequest;
    }

    @Override
    public void onMessages(long id, long time, int count, int state) throws RemoteException {
        if (isFirstRequest) {
            // Fewer results than requested means history is exhausted.
            if (count < loader.pageCount) {
                // 一次拉完
                loader.canReqHisMsg = false;
            } else if (state == 0) {
                // 加大拉取量
                if (loader.pageCount != 127) {
                    // With state 0 the request grows by 20 and is sent again, capped at 127, the
                    // largest value the byte cast in requestHisMsgs keeps: 20, 40, ..., 120, then
                    // 127.
                    loader.pageCount += 20;
                    if (loader.pageCount > 127) {
                        loader.pageCount = 127;
                    }

                    loader.requestHisMsgs();
                    return;
                } else {
                    loader.canReqHisMsg = false;
                    // 已经按最大拉取
                }
            } else {
                // 重新拉
                loader.pageCount = 20;
                loader.canReqHisMsg = true;
            }
        } else {
            // The fixed request asks for 20, so a shorter reply ends history requests.
            if (count < 20) {
                loader.canReqHisMsg = false;
            } else {
                loader.canReqHisMsg = true;
            }
        }

        // Removing first keeps a single queued run of the loader.
        loader.mBackgroundHandler.removeCallbacks(loader);
        loader.mBackgroundHandler.post(loader);
    }

    @Override
    public void onError(int code) throws RemoteException {
        loader.notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
