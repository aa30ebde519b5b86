/*
 * Defers a CtrlResultCallback.onResult call with the long given at construction until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class CtrlResultLongTask implements Runnable {

    final com.yy.sdk.service.CtrlResultCallback target;
    final long time;

    CtrlResultLongTask(com.yy.sdk.service.CtrlResultCallback target, long time) {
        this.target = target;
        this.time = time;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and run returns normally.
            this.target.onResult(this.time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
