/*
 * Defers a ServiceCallback.onResult call with one int until run; the failure path has its own
 * task.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ServiceCallbackResultTask implements Runnable {

    final com.yy.sdk.service.ServiceCallback target;
    final int index;

    ServiceCallbackResultTask(com.yy.sdk.service.ServiceCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and swallowed.
            this.target.onResult(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
