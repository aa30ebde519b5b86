/*
 * Carries the three-argument form of onMemberLeft, including role, to the owner's listener; the
 * two-argument form uses another task. A RemoteException from the call is printed and not
 * rethrown.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class GroupYTask implements Runnable {

    final int role;

    final GroupCallbackStub owner;
    final int code;
    final long groupId;

    GroupYTask(GroupCallbackStub groupCallbackStub, int code, long groupId, int role) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groupId = groupId;
        this.role = role;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMemberLeft(this.code, this.groupId, this.role);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
