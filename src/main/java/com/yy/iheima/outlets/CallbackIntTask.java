/*
 * Defers an AdvertListener.onResult call with the int given at construction until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class CallbackIntTask implements Runnable {

    final com.yy.sdk.module.advert.AdvertListener target;
    final int index;

    CallbackIntTask(com.yy.sdk.module.advert.AdvertListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // The listener's RemoteException is printed and run returns normally.
            this.target.onResult(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
