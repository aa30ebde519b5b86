/*
 * Delivers one InviteMediaGroupInfo to onMediaInviteInfo on the owner's listener when the handler
 * runs it. Unlike InviteMediaResultTask, no result code travels with it, and a RemoteException is
 * just printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.InviteMediaGroupInfo;

class InviteMediaTask implements Runnable {

    final InviteMediaGroupInfo info;

    final GroupCallbackStub owner;

    InviteMediaTask(GroupCallbackStub groupCallbackStub, InviteMediaGroupInfo inviteMediaGroupInfo) {
        this.owner = groupCallbackStub;
        this.info = inviteMediaGroupInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMediaInviteInfo(this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
