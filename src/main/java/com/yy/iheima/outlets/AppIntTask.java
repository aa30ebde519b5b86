/*
 * Runnable that holds an int and, when run, passes it to the AppVersionCallback's onFailed; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.version.AppVersionCallback;

final class AppIntTask implements Runnable {
    final AppVersionCallback target;
    final int value;

    AppIntTask(AppVersionCallback listener, int value) {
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
