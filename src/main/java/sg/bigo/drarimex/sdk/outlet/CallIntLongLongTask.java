/*
 * Defers one onMemberTwoLongEvent call, passing an int, then firstLong, then secondLong to the
 * stub's callback. The two longs share a type, so their order here is the only thing that tells
 * them apart.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallIntLongLongTask implements Runnable {
    final GroupCallbackStub stub;
    final int intValue;
    final long firstLong;
    final long secondLong;

    CallIntLongLongTask(GroupCallbackStub groupCallbackStub, int intValue, long firstLong, long secondLong) {
        this.stub = groupCallbackStub;
        this.intValue = intValue;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onMemberTwoLongEvent(this.intValue, this.firstLong, this.secondLong);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
