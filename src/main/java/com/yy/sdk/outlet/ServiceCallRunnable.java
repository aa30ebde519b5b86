package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a member's state to the group listener on the main thread, with its values as received.
 */
class ServiceCallRunnable implements Runnable {
    final int role;
    final long sessionId;
    final int status;

    final GroupCallbackDispatcher owner;

    ServiceCallRunnable(GroupCallbackDispatcher owner, int role, long sessionId, int status) {
        this.owner = owner;
        this.role = role;
        this.sessionId = sessionId;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupMemberState(role, sessionId, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
