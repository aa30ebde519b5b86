package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.InviteGroupInfo;

/**
 * Carries one group invite to the listener on the main thread.
 */
class InviteGroupTask implements Runnable {

    final InviteGroupInfo info;

    final GroupCallbackStub owner;

    InviteGroupTask(GroupCallbackStub groupCallbackStub, InviteGroupInfo inviteGroupInfo) {
        this.owner = groupCallbackStub;
        this.info = inviteGroupInfo;
    }

    @Override
    public void run() {
        try {
            // The info object is forwarded as stored, with no null check and no copy.
            this.owner.callback.onInviteInfo(this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
