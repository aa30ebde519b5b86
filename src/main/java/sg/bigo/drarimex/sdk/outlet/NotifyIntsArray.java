/*
 * Packs a code, an id, two ints and an int array into a deferred onMemberArrayEvent call on the
 * group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIntsArray implements Runnable {
    final int code;
    final int[] values;
    final int firstValue;
    final long id;
    final int secondValue;
    final GroupCallbackStub stub;

    /**
     * The array is stored by reference, not copied, and the two scalar ints come before it. run
     * passes code, id, firstValue, secondValue, values in this same order.
     */
    NotifyIntsArray(GroupCallbackStub groupCallbackStub, int code, long id, int firstValue, int secondValue, int[] values) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.id = id;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.values = values;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onMemberArrayEvent(this.code, this.id, this.firstValue, this.secondValue, this.values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
