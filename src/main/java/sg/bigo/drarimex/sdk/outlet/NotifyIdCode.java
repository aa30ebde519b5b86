/*
 * Hands an id and an int code to the group callback's onLongIntEvent when run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdCode implements Runnable {
    final int code;
    final long id;
    final GroupCallbackStub stub;

    /**
     * Arguments pass through unchanged. For example, id 5 and code 2 produce onLongIntEvent(5, 2).
     */
    NotifyIdCode(GroupCallbackStub groupCallbackStub, long id, int code) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongIntEvent(this.id, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
