/*
 * Runnable that holds an int and, when run, passes it to the MessageCallback's onFailed; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.MessageCallback;

final class ServiceCountTask implements Runnable {
    final MessageCallback target;
    final int count;

    ServiceCountTask(MessageCallback listener, int count) {
        this.target = listener;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            this.target.onFailed(this.count);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
