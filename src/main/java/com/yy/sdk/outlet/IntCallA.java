package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands the result of a group request to the group listener on the main thread, with its values as received.
 */
class IntCallA implements Runnable {
    final int role;

    final GroupCallbackDispatcher owner;

    IntCallA(GroupCallbackDispatcher owner, int role) {
        this.owner = owner;
        this.role = role;
    }

    @Override
    public void run() {
        // The service is read when run. A RemoteException from the listener is printed and
        // dropped.
        try {
            owner.service.onGroupResult(role);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
