/*
 * Passes two ints in constructor order to PushListener.onResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PushIntPairTask implements Runnable {

    final com.yy.sdk.module.push.PushListener target;
    final int first;
    final int second;

    PushIntPairTask(com.yy.sdk.module.push.PushListener target, int first, int second) {
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        try {
            // Only RemoteException is caught; it is printed and the task ends normally.
            this.target.onResult(this.first, this.second);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
