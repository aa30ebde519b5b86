/*
 * Defers a ServiceCallback.onFailure call with the int given at construction until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ServiceCallbackFailureTask implements Runnable {

    final com.yy.sdk.service.ServiceCallback target;
    final int index;

    ServiceCallbackFailureTask(com.yy.sdk.service.ServiceCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and run returns normally.
            this.target.onFailure(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
