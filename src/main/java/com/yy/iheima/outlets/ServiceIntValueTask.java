/*
 * Runnable that holds an int and, when run, passes it to the IStatusCallback's onFailed; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.IStatusCallback;

final class ServiceIntValueTask implements Runnable {
    final IStatusCallback target;
    final int value;

    ServiceIntValueTask(IStatusCallback listener, int value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onFailed(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
