package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.GroupMemberStateInfo;

/**
 * Hands the members' states to the group listener on the main thread, with its values as received.
 */
class GroupMemberStatesRunnable implements Runnable {
    final GroupMemberStateInfo[] desc;

    final GroupCallbackDispatcher owner;

    GroupMemberStatesRunnable(GroupCallbackDispatcher owner, GroupMemberStateInfo[] desc) {
        this.owner = owner;
        this.desc = desc;
    }

    @Override
    public void run() {
        // The array is passed on as received, with no copy made here. A RemoteException is printed
        // and dropped.
        try {
            owner.service.onGroupMembersStateChanged(desc);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
