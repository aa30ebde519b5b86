/*
 * Runnable that passes a result code and a KickUserResInfo to onKickResult on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.KickUserResInfo;

class NotifyKickUser implements Runnable {
    final int code;
    final KickUserResInfo info;
    final GroupCallbackStub stub;

    NotifyKickUser(GroupCallbackStub groupCallbackStub, int code, KickUserResInfo kickUserResInfo) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.info = kickUserResInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Nothing here inspects the code or the info. A failed remote call only prints a stack
            // trace, so callers get no sign that delivery failed.
            this.stub.callback.onKickResult(this.code, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
