/*
 * Delivers a success or error outcome to a ServiceCallback3 on the main thread, choosing the
 * listener method by a flag.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

final class NotifyRunnable implements Runnable {
    final int code;
    final ServiceCallback3 listener;
    final boolean success;

    NotifyRunnable(boolean success, ServiceCallback3 listener, int code) {
        this.success = success;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // With success true, code is never read; for example, success false with code 9 calls
            // onError(9).
            if (this.success) {
                this.listener.onSuccess();
            } else {
                this.listener.onError(this.code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
