/*
 * Runnable that holds an AppVersion and, when run, delivers it to the AppVersionCallback's
 * onSuccess; a RemoteException from the callback is printed and not rethrown.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.version.AppVersionCallback;

final class AppVersionTask implements Runnable {
    final AppVersionCallback target;
    final AppVersion version;

    AppVersionTask(AppVersionCallback listener, AppVersion version) {
        this.target = listener;
        this.version = version;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.version);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
