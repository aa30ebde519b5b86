/*
 * Runnable that, when run, calls the FindNeighborListener's onSearchFinished with no arguments; a
 * RemoteException from the listener is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.buddy.FindNeighborListener;

final class ContactsRefreshTask implements Runnable {
    final FindNeighborListener target;

    ContactsRefreshTask(FindNeighborListener listener) {
        this.target = listener;
    }

    @Override
    public void run() {
        try {
            this.target.onSearchFinished();
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
