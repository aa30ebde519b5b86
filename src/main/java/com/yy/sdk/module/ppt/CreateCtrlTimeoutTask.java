/*
 * Timeout for uploadPpt, run on the controller's background handler. If no reply has cleared the
 * create slot, it reports failure 13 and resets the slot.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class CreateCtrlTimeoutTask implements Runnable {
    final PptController controller;

    CreateCtrlTimeoutTask(PptController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // A null listener means handleCreateCtrlRes already answered, so a late run does nothing.
        if (this.controller.createListener != null) {
            BaseLogger.info(PptController.TAG, "handleCreateCtrlRes timeout");
            try {
                this.controller.createListener.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.controller.createSeqId = 0;
            this.controller.createListener = null;
        }
    }
}
