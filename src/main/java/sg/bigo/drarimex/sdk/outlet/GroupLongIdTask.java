/*
 * Queued by GroupCallbackStub.onMemberLongEvent, run passes code and then groupId to the listener
 * method of the same name. Any RemoteException is printed instead of propagated.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class GroupLongIdTask implements Runnable {

    final int code;

    final long groupId;

    final GroupCallbackStub owner;

    GroupLongIdTask(GroupCallbackStub groupCallbackStub, int code, long groupId) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMemberLongEvent(this.code, this.groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
