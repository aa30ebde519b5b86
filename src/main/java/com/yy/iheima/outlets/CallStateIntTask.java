/*
 * Defers a CallStateCallback.onError call carrying one int until the Runnable is run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class CallStateIntTask implements Runnable {

    final com.yy.sdk.dialback.CallStateCallback target;
    final int index;

    CallStateIntTask(com.yy.sdk.dialback.CallStateCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and swallowed, so whoever runs the task sees no failure
            // from it.
            this.target.onError(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
