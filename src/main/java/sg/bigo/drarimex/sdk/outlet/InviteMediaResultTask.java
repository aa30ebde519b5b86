/*
 * Queued by GroupCallbackStub.onMediaInviteResult, run delivers the result code together with the
 * InviteMediaGroupInfo to the listener. InviteMediaTask carries the same info type without a code,
 * and a failed call here is only printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.InviteMediaGroupInfo;

class InviteMediaResultTask implements Runnable {

    final int code;

    final InviteMediaGroupInfo info;

    final GroupCallbackStub owner;

    InviteMediaResultTask(GroupCallbackStub groupCallbackStub, int code, InviteMediaGroupInfo inviteMediaGroupInfo) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.info = inviteMediaGroupInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMediaInviteResult(this.code, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
