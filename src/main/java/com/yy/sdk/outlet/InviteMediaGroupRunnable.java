package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.InviteMediaGroupInfo;

/**
 * Hands a media group invitation's details to the group listener on the main thread, with its values as received.
 */
class InviteMediaGroupRunnable implements Runnable {
    final InviteMediaGroupInfo info;

    final GroupCallbackDispatcher owner;

    InviteMediaGroupRunnable(GroupCallbackDispatcher owner, InviteMediaGroupInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            owner.service.onMediaGroupInviteInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
