/*
 * Runnable that, when run, forwards an int and a GroupMemberStateInfo to the dispatcher's service
 * as onGroupMemberStateInfo; a RemoteException is printed, not rethrown.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.GroupMemberStateInfo;

class MemberStateTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final int index;
    final GroupMemberStateInfo info;

    MemberStateTask(GroupCallbackDispatcher dispatcher, int index, GroupMemberStateInfo info) {
        this.dispatcher = dispatcher;
        this.index = index;
        // The info object is kept by reference, so the service sees its state at run time.
        this.info = info;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupMemberStateInfo(this.index, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
