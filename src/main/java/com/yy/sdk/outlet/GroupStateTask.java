package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.GroupStateInfo;

/**
 * Hands a group's state to the group listener on the main thread, with its values as received.
 */
class GroupStateTask implements Runnable {
    final GroupStateInfo info;

    final GroupCallbackDispatcher owner;

    GroupStateTask(GroupCallbackDispatcher owner, GroupStateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupStateReceived(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
