/*
 * Runnable that holds an int and, when run, passes it to the UserInfoCallback's onFetchFailed; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.UserInfoCallback;

final class UserInfoIntTask implements Runnable {
    final UserInfoCallback target;
    final int value;

    UserInfoIntTask(UserInfoCallback listener, int value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onFetchFailed(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
