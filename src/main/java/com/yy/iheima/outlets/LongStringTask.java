/*
 * Hands a long and a string to PinCallback.onSuccess when run, uid first and then name, matching
 * the constructor's argument order. A RemoteException is printed, not rethrown.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.callback.PinCallback;

final class LongStringTask implements Runnable {
    final PinCallback callback;
    final String name;
    final long uid;

    LongStringTask(PinCallback callback, long uid, String name) {
        this.callback = callback;
        this.uid = uid;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            this.callback.onSuccess(this.uid, this.name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
