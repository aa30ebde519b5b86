/*
 * Defers one onLongIntIntByteEvent call. A long, two ints and a byte are captured at construction
 * and passed in that order to the callback the GroupCallbackStub holds once run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongIntIntByteTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    final int firstInt;
    final int secondInt;
    final byte byteValue;

    CallLongIntIntByteTask(GroupCallbackStub groupCallbackStub, long longValue, int firstInt, int secondInt, byte byteValue) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.byteValue = byteValue;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and swallowed here, but other exceptions from the
            // callback still propagate out of run.
            this.stub.callback.onLongIntIntByteEvent(this.longValue, this.firstInt, this.secondInt, this.byteValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
