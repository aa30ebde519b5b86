/*
 * Delivers an int code to a CtrlResultCallback's onResult on the main thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.CtrlResultCallback;

final class IntCallbackRunnable implements Runnable {
    final int code;
    final CtrlResultCallback listener;

    IntCallbackRunnable(CtrlResultCallback listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // Only RemoteException is caught here; any other exception thrown by onResult
            // propagates into the main looper.
            this.listener.onResult(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
