/*
 * Passes an int and a string, in that order, to ServiceCallback2.onResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ServiceIntStringTask implements Runnable {

    final com.yy.sdk.service.ServiceCallback2 target;
    final int code;
    final String message;

    ServiceIntStringTask(com.yy.sdk.service.ServiceCallback2 target, int code, String message) {
        this.target = target;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Only RemoteException is caught and printed; other exceptions leave run.
            this.target.onResult(this.code, this.message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
