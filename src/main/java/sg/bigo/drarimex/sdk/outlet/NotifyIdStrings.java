/*
 * Defers an id and two code-and-text pairs to onLongIntStringPairEvent on the group callback, in
 * the order id, code, firstText, secondCode, secondText.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdStrings implements Runnable {
    final int secondCode;
    final int code;
    final String firstText;
    final String secondText;
    final long id;
    final GroupCallbackStub stub;

    /**
     * Parameters interleave ints and Strings as pairs. For example, id 9, code 1, "a", 2, "b"
     * reach the callback as (9, 1, "a", 2, "b").
     */
    NotifyIdStrings(GroupCallbackStub groupCallbackStub, long id, int code, String firstText, int secondCode, String secondText) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.code = code;
        this.firstText = firstText;
        this.secondCode = secondCode;
        this.secondText = secondText;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongIntStringPairEvent(this.id, this.code, this.firstText, this.secondCode, this.secondText);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
