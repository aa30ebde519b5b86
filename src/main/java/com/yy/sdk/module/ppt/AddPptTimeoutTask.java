/*
 * Timeout for saveNote, run on the controller's background handler. If no reply has cleared the
 * add slot, it reports failure 13 and resets the slot.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class AddPptTimeoutTask implements Runnable {
    final PptController controller;

    AddPptTimeoutTask(PptController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // A null listener means handlePptAddRes already delivered the reply and cleared the slot,
        // so nothing is reported.
        if (this.controller.addListener != null) {
            BaseLogger.info(PptController.TAG, "handlePptAddRes timeout");
            try {
                this.controller.addListener.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.controller.addSeqId = 0;
            this.controller.addListener = null;
        }
    }
}
