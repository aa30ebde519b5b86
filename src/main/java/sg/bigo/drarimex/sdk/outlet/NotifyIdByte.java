/*
 * Runnable that passes an id and a flag byte to onLongByteEvent on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdByte implements Runnable {
    final byte flag;
    final long id;
    final GroupCallbackStub stub;

    /**
     * The constructor takes id then flag, matching the callback's argument order. The different
     * field declaration order has no effect.
     */
    NotifyIdByte(GroupCallbackStub groupCallbackStub, long id, byte flag) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongByteEvent(this.id, this.flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
