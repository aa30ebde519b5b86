/*
 * Defers a single LeaveGroupInfo to the group callback's onLeaveInfo. The object is held by
 * reference until run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.LeaveGroupInfo;

class NotifyLeaveGroup implements Runnable {
    final LeaveGroupInfo info;
    final GroupCallbackStub stub;

    NotifyLeaveGroup(GroupCallbackStub groupCallbackStub, LeaveGroupInfo leaveGroupInfo) {
        this.stub = groupCallbackStub;
        this.info = leaveGroupInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // A RemoteException is printed and swallowed, so the leave event is dropped for this
            // callback.
            this.stub.callback.onLeaveInfo(this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
