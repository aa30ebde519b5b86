/*
 * Defers an AuthTokenCallback.onFailure call with the int captured at construction until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class AuthTokenIntTask implements Runnable {

    final com.yy.sdk.service.AuthTokenCallback target;
    final int index;

    AuthTokenIntTask(com.yy.sdk.service.AuthTokenCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException from the callback is printed and run returns normally.
            this.target.onFailure(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
