/*
 * Runnable that, when run, forwards an int and an InviteGroupResInfo to the dispatcher's service
 * as onGroupInviteResult; a RemoteException is printed, not rethrown.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.InviteGroupResInfo;

class InviteResultTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final int index;
    final InviteGroupResInfo info;

    InviteResultTask(GroupCallbackDispatcher dispatcher, int index, InviteGroupResInfo info) {
        this.dispatcher = dispatcher;
        this.index = index;
        // The info object is kept by reference, so the service sees its state at run time.
        this.info = info;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupInviteResult(this.index, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
