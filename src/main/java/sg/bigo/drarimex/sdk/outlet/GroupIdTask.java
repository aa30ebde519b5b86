/*
 * Delivers a single group id to the owner's listener through onLongEvent when the handler runs it.
 * A RemoteException is printed and the event is lost.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class GroupIdTask implements Runnable {

    final long groupId;

    final GroupCallbackStub owner;

    GroupIdTask(GroupCallbackStub groupCallbackStub, long groupId) {
        this.owner = groupCallbackStub;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onLongEvent(this.groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
