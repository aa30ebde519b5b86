/*
 * Forwards a code, an id and an int value to onMemberStateChanged on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdIntLong implements Runnable {
    final int code;
    final long id;
    final int value;
    final GroupCallbackStub stub;

    /**
     * Here the code comes before the id, unlike the id-first tasks. run keeps the same code, id,
     * value order, so callers must pass them that way.
     */
    NotifyIdIntLong(GroupCallbackStub groupCallbackStub, int code, long id, int value) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.id = id;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onMemberStateChanged(this.code, this.id, this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
