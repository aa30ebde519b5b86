/*
 * Holds a UserExtrasCallback and a raw Map, then passes the map to onSuccess when run. The map is
 * kept by reference, not copied, and a RemoteException is printed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.UserExtrasCallback;

import java.util.Map;

final class MapCallbackTask implements Runnable {
    final UserExtrasCallback callback;
    final Map params;

    MapCallbackTask(UserExtrasCallback callback, Map params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            this.callback.onSuccess(this.params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
