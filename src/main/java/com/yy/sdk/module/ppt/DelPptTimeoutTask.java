/*
 * Timeout for queryStatus, which uses the delete slot. If no reply has cleared that slot, it
 * reports failure 13 and resets it.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class DelPptTimeoutTask implements Runnable {
    final PptController controller;

    DelPptTimeoutTask(PptController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // A null listener means handlePptDelRes already delivered the reply, so nothing is
        // reported twice.
        if (this.controller.delListener != null) {
            BaseLogger.info(PptController.TAG, "handlePptDelRes timeout");
            try {
                this.controller.delListener.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.controller.delSeqId = 0;
            this.controller.delListener = null;
        }
    }
}
