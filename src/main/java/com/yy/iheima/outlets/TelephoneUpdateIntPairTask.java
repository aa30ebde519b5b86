/*
 * Defers a TelephoneUpdateCallback.onFailure call with two ints, in constructor order, until run;
 * the success path has its own task.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class TelephoneUpdateIntPairTask implements Runnable {

    final com.yy.sdk.module.app.TelephoneUpdateCallback target;
    final int first;
    final int second;

    TelephoneUpdateIntPairTask(com.yy.sdk.module.app.TelephoneUpdateCallback target, int first, int second) {
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and not rethrown.
            this.target.onFailure(this.first, this.second);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
