package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group's new id to the group listener on the main thread, with its values as received.
 */
class ServiceLongCallRunnable implements Runnable {
    final long desc;

    final GroupCallbackDispatcher owner;

    ServiceLongCallRunnable(GroupCallbackDispatcher owner, long desc) {
        this.owner = owner;
        this.desc = desc;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupIdChanged(desc);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
