/*
 * Runnable that holds a string and an int and, when run, passes both to
 * PhoneBindCallback.onSuccess in that order; a RemoteException is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.PhoneBindCallback;

final class ServiceStringIntTask implements Runnable {
    final PhoneBindCallback target;
    final String name;
    final int value;

    ServiceStringIntTask(PhoneBindCallback listener, String name, int value) {
        this.target = listener;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.name, this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
