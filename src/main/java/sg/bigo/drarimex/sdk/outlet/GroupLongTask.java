package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Carries a code, a group id and an int to the listener on the main thread.
 */
class GroupLongTask implements Runnable {

    final int code;

    final long groupId;

    final int value;

    final GroupCallbackStub owner;

    GroupLongTask(GroupCallbackStub groupCallbackStub, int i, long j, int i2) {
        this.owner = groupCallbackStub;
        this.code = i;
        this.groupId = j;
        this.value = i2;
    }

    @Override
    public void run() {
        try {
            // If the listener is null this throws a NullPointerException, which is not caught here
            // because the catch handles only RemoteException.
            this.owner.callback.onMemberIntEvent(this.code, this.groupId, this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
