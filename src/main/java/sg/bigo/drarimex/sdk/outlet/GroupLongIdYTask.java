/*
 * Carries the same (int, long) payload as GroupLongIdTask, but run calls onMemberJoined, so the
 * listener can tell the two events apart. A RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class GroupLongIdYTask implements Runnable {

    final GroupCallbackStub owner;
    final int code;
    final long groupId;

    GroupLongIdYTask(GroupCallbackStub groupCallbackStub, int code, long groupId) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMemberJoined(this.code, this.groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
