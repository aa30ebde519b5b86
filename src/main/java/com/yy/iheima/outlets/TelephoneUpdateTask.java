/*
 * Defers a no-argument TelephoneUpdateCallback.onSuccess call until the Runnable is run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class TelephoneUpdateTask implements Runnable {

    final com.yy.sdk.module.app.TelephoneUpdateCallback target;

    TelephoneUpdateTask(com.yy.sdk.module.app.TelephoneUpdateCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and swallowed.
            this.target.onSuccess();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
