/*
 * Defers a single int code to the group callback's onCountUpdated. A RemoteException from that
 * call is printed and not rethrown.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyCodeAlt implements Runnable {
    final int code;
    final GroupCallbackStub stub;

    NotifyCodeAlt(GroupCallbackStub groupCallbackStub, int code) {
        this.stub = groupCallbackStub;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onCountUpdated(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
