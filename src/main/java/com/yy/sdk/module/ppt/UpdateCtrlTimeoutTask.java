/*
 * Timeout for fetchSlides, run on the controller's background handler. If no reply has cleared the
 * update slot, it reports failure 13 and resets the slot.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class UpdateCtrlTimeoutTask implements Runnable {
    final PptController controller;

    UpdateCtrlTimeoutTask(PptController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // A null listener means handleUpdateCtrlRes already answered, so a late run does nothing.
        if (this.controller.updateListener != null) {
            BaseLogger.info(PptController.TAG, "handleUpdateCtrlRes timeout");
            try {
                this.controller.updateListener.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.controller.updateSeqId = 0;
            this.controller.updateListener = null;
        }
    }
}
