/*
 * Runnable that holds an int and, when run, passes it to the ProfileCallback's onResult; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.ProfileCallback;

final class DownloadIntTask implements Runnable {
    final ProfileCallback target;
    final int value;

    DownloadIntTask(ProfileCallback listener, int value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
