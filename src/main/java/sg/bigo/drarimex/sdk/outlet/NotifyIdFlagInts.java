/*
 * Defers an id, a flag byte and three ints to the group callback's onGroupMediaUpdated, keeping
 * the constructor's argument order.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdFlagInts implements Runnable {
    final byte flag;
    final int firstValue;
    final int secondValue;
    final long id;
    final int thirdValue;
    final GroupCallbackStub stub;

    /**
     * The three ints have the same type, so a caller that swaps them compiles cleanly. run passes
     * firstValue, secondValue and thirdValue in exactly this order.
     */
    NotifyIdFlagInts(GroupCallbackStub groupCallbackStub, long id, byte flag, int firstValue, int secondValue, int thirdValue) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // A RemoteException is printed and dropped, so the update is lost for this callback.
            this.stub.callback.onGroupMediaUpdated(this.id, this.flag, this.firstValue, this.secondValue, this.thirdValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
