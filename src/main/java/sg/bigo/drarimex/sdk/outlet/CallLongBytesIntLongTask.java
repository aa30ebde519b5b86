/*
 * Defers one onByteEvent call. The stored and forwarded order is two bytes, a long, an int and a
 * second long, and run passes exactly that order to the stub's callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongBytesIntLongTask implements Runnable {
    final GroupCallbackStub stub;
    final byte firstByte;
    final byte secondByte;
    final long firstLong;
    final int intValue;
    final long secondLong;

    CallLongBytesIntLongTask(GroupCallbackStub groupCallbackStub, byte firstByte, byte secondByte, long firstLong, int intValue, long secondLong) {
        this.stub = groupCallbackStub;
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        this.firstLong = firstLong;
        this.intValue = intValue;
        this.secondLong = secondLong;
    }

    @Override
    public void run() {
        try {
            // Any RemoteException is printed and dropped, so it does not escape run; unchecked
            // exceptions still propagate.
            this.stub.callback.onByteEvent(this.firstByte, this.secondByte, this.firstLong, this.intValue, this.secondLong);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
