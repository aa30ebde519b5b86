/*
 * Carries an id, an int code and a second long to onLongIntLongEvent on the group callback, in the
 * order id, code, stamp.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdCodeStamp implements Runnable {
    final int code;
    final long id;
    final long stamp;
    final GroupCallbackStub stub;

    /**
     * The two long parameters sit on either side of the int, so a caller that swaps id and stamp
     * still compiles. Callers must pass them in exactly this order.
     */
    NotifyIdCodeStamp(GroupCallbackStub groupCallbackStub, long id, int code, long stamp) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.code = code;
        this.stamp = stamp;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongIntLongEvent(this.id, this.code, this.stamp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
