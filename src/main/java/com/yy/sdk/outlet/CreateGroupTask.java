/*
 * Carries a group-creation result code and its info to the dispatcher's service as a Runnable, so
 * the call can be queued and run later; a RemoteException from that call is printed and not
 * rethrown.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.CreateGroupResInfo;

class CreateGroupTask implements Runnable {
    final int code;
    final CreateGroupResInfo info;
    final GroupCallbackDispatcher dispatcher;

    CreateGroupTask(GroupCallbackDispatcher groupCallbackDispatcher, int code, CreateGroupResInfo createGroupResInfo) {
        this.dispatcher = groupCallbackDispatcher;
        this.code = code;
        this.info = createGroupResInfo;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupCreated(this.code, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
