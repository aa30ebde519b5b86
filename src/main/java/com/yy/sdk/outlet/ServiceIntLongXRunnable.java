package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a renamed group to the group listener on the main thread, with its values as received.
 */
class ServiceIntLongXRunnable implements Runnable {
    final int role;
    final long sessionId;

    final GroupCallbackDispatcher owner;

    ServiceIntLongXRunnable(GroupCallbackDispatcher owner, int role, long sessionId) {
        this.owner = owner;
        this.role = role;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupRenamed(role, sessionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
