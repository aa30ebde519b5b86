/*
 * Runnable that holds an int and, when run, passes it to the PhoneUserQueryCallback's onFailed; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.PhoneUserQueryCallback;

final class GroupIntTask implements Runnable {
    final PhoneUserQueryCallback target;
    final int value;

    GroupIntTask(PhoneUserQueryCallback listener, int value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onFailed(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
