/*
 * Forwards a code, an int, an id and another int to onIntLongEvent on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIntsLong implements Runnable {
    final int code;
    final long id;
    final int firstValue;
    final int secondValue;
    final GroupCallbackStub stub;

    /**
     * The long id sits between the two ints, both here and in run, so callers must keep the order
     * code, firstValue, id, secondValue. Swapping the two ints compiles without complaint.
     */
    NotifyIntsLong(GroupCallbackStub groupCallbackStub, int code, int firstValue, long id, int secondValue) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.firstValue = firstValue;
        this.id = id;
        this.secondValue = secondValue;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onIntLongEvent(this.code, this.firstValue, this.id, this.secondValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
