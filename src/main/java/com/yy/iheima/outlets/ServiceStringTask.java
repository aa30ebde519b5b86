/*
 * Runnable that holds a String and, when run, delivers it to the IStatusCallback's onSuccess; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.IStatusCallback;

final class ServiceStringTask implements Runnable {
    final IStatusCallback target;
    final String value;

    ServiceStringTask(IStatusCallback listener, String value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
