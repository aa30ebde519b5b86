/*
 * Runnable that holds a map and, when run, delivers it to the MessageCallback's onSuccess; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.MessageCallback;

import java.util.Map;

final class ServiceMapTask implements Runnable {
    final MessageCallback target;
    final Map map;

    ServiceMapTask(MessageCallback listener, Map map) {
        this.target = listener;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.map);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
