/*
 * Defers a PushListener.onError call with one int until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PushIntTask implements Runnable {

    final com.yy.sdk.module.push.PushListener target;
    final int index;

    PushIntTask(com.yy.sdk.module.push.PushListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and swallowed.
            this.target.onError(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
