package com.yy.sdk.module.ppt;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

/**
 * Reports code 13 through onFinish for a query with no reply, then clears its state. If the
 * listener is already null, it does nothing.
 */
class QueryCtrlTimeoutTask implements Runnable {
    final PptController controller;

    QueryCtrlTimeoutTask(PptController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.queryListener != null) {
            BaseLogger.info(PptController.TAG, "handleQueryCtrlRes timeout");
            try {
                this.controller.queryListener.onFinish(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.controller.querySeqId = 0;
            this.controller.queryListener = null;
        }
    }
}
