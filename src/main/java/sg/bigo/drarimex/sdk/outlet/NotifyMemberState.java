/*
 * Delivers an int code and a GroupMemberStateInfo to onMemberStateInfo on the group callback when
 * run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;

class NotifyMemberState implements Runnable {
    final int code;
    final GroupMemberStateInfo info;
    final GroupCallbackStub stub;

    NotifyMemberState(GroupCallbackStub groupCallbackStub, int code, GroupMemberStateInfo info) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.info = info;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Only RemoteException is caught and printed. Any other exception thrown by the
            // callback leaves run and reaches whatever executes the task.
            this.stub.callback.onMemberStateInfo(this.code, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
