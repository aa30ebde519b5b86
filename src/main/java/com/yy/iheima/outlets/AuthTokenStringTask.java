/*
 * Captures an int, a string and a second int and passes them in that order to
 * AuthTokenCallback.onResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class AuthTokenStringTask implements Runnable {

    final com.yy.sdk.service.AuthTokenCallback target;
    final int index;
    final String name;
    final int code;

    AuthTokenStringTask(com.yy.sdk.service.AuthTokenCallback target, int index, String name, int code) {
        this.target = target;
        this.index = index;
        this.name = name;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.index, this.name, this.code);
        } catch (RemoteException e) {
            // Only RemoteException is handled; it is printed and the task ends without rethrowing.
            e.printStackTrace();
        }
    }

}
