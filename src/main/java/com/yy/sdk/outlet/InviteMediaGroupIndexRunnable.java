package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.InviteMediaGroupInfo;

/**
 * Hands an invitation to a media group to the group listener on the main thread, with its values as received.
 */
class InviteMediaGroupIndexRunnable implements Runnable {
    final int role;
    final InviteMediaGroupInfo info;

    final GroupCallbackDispatcher owner;

    InviteMediaGroupIndexRunnable(GroupCallbackDispatcher owner, int role, InviteMediaGroupInfo info) {
        this.owner = owner;
        this.role = role;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            owner.service.onMediaGroupInvited(role, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
