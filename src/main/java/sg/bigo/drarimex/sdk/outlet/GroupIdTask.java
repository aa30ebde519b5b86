package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Delivers one group id on the main thread.
 */
class GroupIdTask implements Runnable {

    final long groupId;

    final GroupCallbackStub owner;

    GroupIdTask(GroupCallbackStub groupCallbackStub, long j) {
        this.owner = groupCallbackStub;
        this.groupId = j;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is only printed, so this event is dropped if delivery fails.
            this.owner.callback.onLongEvent(this.groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
