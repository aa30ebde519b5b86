/*
 * Runnable that holds an int code and, when run, passes it to the PhoneBindCallback's onFailed; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.PhoneBindCallback;

final class ServiceCodeTask implements Runnable {
    final PhoneBindCallback target;
    final int code;

    ServiceCodeTask(PhoneBindCallback listener, int code) {
        this.target = listener;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            this.target.onFailed(this.code);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
