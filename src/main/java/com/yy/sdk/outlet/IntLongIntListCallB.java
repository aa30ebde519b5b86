package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

/**
 * Hands a changed member list to the group listener on the main thread, with its values as received.
 */
class IntLongIntListCallB implements Runnable {
    final int role;
    final long sessionId;
    final int total;
    final List members;

    final GroupCallbackDispatcher owner;

    IntLongIntListCallB(GroupCallbackDispatcher owner, int role, long sessionId, int total, List members) {
        this.owner = owner;
        this.role = role;
        this.sessionId = sessionId;
        this.total = total;
        this.members = members;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupMemberListChanged(role, sessionId, total, members);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
