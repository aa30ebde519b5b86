package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a changed group count to the group listener on the main thread, with its values as received.
 */
class IntCallB implements Runnable {
    final int role;

    final GroupCallbackDispatcher owner;

    IntCallB(GroupCallbackDispatcher owner, int role) {
        this.owner = owner;
        this.role = role;
    }

    @Override
    public void run() {
        // The service is read when run. A RemoteException from the listener is printed and
        // dropped.
        try {
            owner.service.onGroupCountChanged(role);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
