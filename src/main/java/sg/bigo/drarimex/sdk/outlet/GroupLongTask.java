/*
 * Holds the three values of one onMemberIntEvent call and replays them on the handler's thread in
 * the original order: code, groupId, value. Failures of the listener call are only printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class GroupLongTask implements Runnable {

    final int code;

    final long groupId;

    final int value;

    final GroupCallbackStub owner;

    GroupLongTask(GroupCallbackStub groupCallbackStub, int code, long groupId, int value) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groupId = groupId;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMemberIntEvent(this.code, this.groupId, this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
