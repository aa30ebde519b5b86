/*
 * Timeout for fetchPage, run on the controller's background handler. If no reply has cleared the
 * subscribe slot, it reports failure 13 and resets the slot.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class SubscribeCtrlTimeoutTask implements Runnable {
    final PptController controller;

    SubscribeCtrlTimeoutTask(PptController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // A null listener means handleSubscribeCtrlRes already answered and cleared the slot, so
        // this run reports nothing.
        if (this.controller.subscribeListener != null) {
            BaseLogger.info(PptController.TAG, "handleSubscribeCtrlRes timeout");
            try {
                this.controller.subscribeListener.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.controller.subscribeSeqId = 0;
            this.controller.subscribeListener = null;
        }
    }
}
