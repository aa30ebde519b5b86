/*
 * Wraps one int for the error path of a CallbackActiveResListener: run passes it to onError.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ActiveResIntTask implements Runnable {

    final com.yy.sdk.dialback.CallbackActiveResListener target;
    final int index;

    ActiveResIntTask(com.yy.sdk.dialback.CallbackActiveResListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // Only RemoteException is caught and printed; other exceptions from onError leave run.
            this.target.onError(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
