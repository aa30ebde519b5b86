package com.yy.iheima.outlets;

import android.os.RemoteException;

/**
 * Defers UserInfoCallback.onResult with a stored int; a RemoteException from the call is printed
 * only.
 */
final class UserInfoIntTask implements Runnable {

    final com.yy.sdk.module.app.UserInfoCallback target;
    final int index;

    UserInfoIntTask(com.yy.sdk.module.app.UserInfoCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
