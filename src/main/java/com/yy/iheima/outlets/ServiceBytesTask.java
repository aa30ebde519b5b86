/*
 * Runnable that holds a byte array and, when run, delivers it to the DialbackRequestCallback's
 * onSuccess; a RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.DialbackRequestCallback;

final class ServiceBytesTask implements Runnable {
    final DialbackRequestCallback target;
    final byte[] data;

    ServiceBytesTask(DialbackRequestCallback listener, byte[] data) {
        this.target = listener;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.data);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
