/*
 * Runnable that holds an int and, when run, passes it to the PhoneUidListener's onFailed; a
 * RemoteException from the listener is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.PhoneUidListener;

final class ContactsIntTask implements Runnable {
    final PhoneUidListener target;
    final int value;

    ContactsIntTask(PhoneUidListener listener, int value) {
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
