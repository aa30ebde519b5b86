package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.BindGroupResInfo;

/**
 * Hands a bind result to the group listener on the main thread, with its values as received.
 */
class BindGroupResRunnable implements Runnable {
    final int role;
    final BindGroupResInfo desc;

    final GroupCallbackDispatcher owner;

    BindGroupResRunnable(GroupCallbackDispatcher owner, int role, BindGroupResInfo desc) {
        this.owner = owner;
        this.role = role;
        this.desc = desc;
    }

    @Override
    public void run() {
        // owner.service is read when the runnable runs, not when it is built. A RemoteException is
        // printed and dropped.
        try {
            owner.service.onGroupBindResult(role, desc);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
