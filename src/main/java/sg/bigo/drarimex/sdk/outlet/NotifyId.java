/*
 * Defers a single long id to the group callback's onGroupRemoved, printing and swallowing any
 * RemoteException.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyId implements Runnable {
    final long id;
    final GroupCallbackStub stub;

    NotifyId(GroupCallbackStub groupCallbackStub, long id) {
        this.stub = groupCallbackStub;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onGroupRemoved(this.id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
