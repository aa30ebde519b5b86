/*
 * Timeout for setItemListener. If no reply has cleared the list slot, it reports 13 through
 * onPptCount and resets the slot.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class ListPptTimeoutTask implements Runnable {
    final PptController controller;

    ListPptTimeoutTask(PptController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // onPptCount carries error codes for this listener, so the timeout goes through the same
        // method as a failed reply.
        if (this.controller.listPptListener != null) {
            BaseLogger.info(PptController.TAG, "handlePptListRes timeout");
            try {
                this.controller.listPptListener.onPptCount(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.controller.listSeqId = 0;
            this.controller.listPptListener = null;
        }
    }
}
