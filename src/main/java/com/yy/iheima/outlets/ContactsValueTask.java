/*
 * Runnable that holds an int and, when run, passes it to the FindNeighborListener's onSearchError;
 * a RemoteException from the listener is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.buddy.FindNeighborListener;

final class ContactsValueTask implements Runnable {
    final FindNeighborListener target;
    final int value;

    ContactsValueTask(FindNeighborListener listener, int value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onSearchError(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
