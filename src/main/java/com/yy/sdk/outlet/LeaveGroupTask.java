package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.LeaveGroupInfo;

/**
 * Hands that a member left a group to the group listener on the main thread, with its values as received.
 */
class LeaveGroupTask implements Runnable {
    final LeaveGroupInfo info;

    final GroupCallbackDispatcher owner;

    LeaveGroupTask(GroupCallbackDispatcher owner, LeaveGroupInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupLeft(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
