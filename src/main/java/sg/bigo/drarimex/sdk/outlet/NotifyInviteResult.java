/*
 * Delivers an int code and an InviteGroupResInfo object to the group callback's onInviteResult
 * when the task runs.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;

class NotifyInviteResult implements Runnable {
    final int code;
    final InviteGroupResInfo info;
    final GroupCallbackStub stub;

    NotifyInviteResult(GroupCallbackStub groupCallbackStub, int code, InviteGroupResInfo info) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.info = info;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The info object is passed exactly as held, with no null check. If a RemoteException
            // occurs, it is printed and the result is lost for this callback.
            this.stub.callback.onInviteResult(this.code, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
