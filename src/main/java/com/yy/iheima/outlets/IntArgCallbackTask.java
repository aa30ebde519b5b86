/*
 * Holds a UserExtrasCallback and an int code, then reports the code through onFailed when run. A
 * RemoteException is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.UserExtrasCallback;

final class IntArgCallbackTask implements Runnable {
    final UserExtrasCallback callback;
    final int code;

    IntArgCallbackTask(UserExtrasCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            this.callback.onFailed(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
