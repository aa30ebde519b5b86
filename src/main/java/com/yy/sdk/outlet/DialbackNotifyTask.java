/*
 * Runs on the main thread and passes one notification to the adapter's wrapped callback, printing
 * any RemoteException it throws instead of rethrowing it.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class DialbackNotifyTask implements Runnable {
    final DialbackCallbackAdapter callback;

    DialbackNotifyTask(DialbackCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.callback.dialbackCallback.onNotify();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
