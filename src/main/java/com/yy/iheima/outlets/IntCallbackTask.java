/*
 * Holds a PinCallback and an int code, then reports the code through onFailed when run. A
 * RemoteException is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.callback.PinCallback;

final class IntCallbackTask implements Runnable {
    final PinCallback callback;
    final int code;

    IntCallbackTask(PinCallback callback, int code) {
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
