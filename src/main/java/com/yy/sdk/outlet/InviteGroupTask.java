package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.InviteGroupInfo;

/**
 * Hands an invitation to a group to the group listener on the main thread, with its values as received.
 */
class InviteGroupTask implements Runnable {
    final InviteGroupInfo info;

    final GroupCallbackDispatcher owner;

    InviteGroupTask(GroupCallbackDispatcher owner, InviteGroupInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupInvited(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
