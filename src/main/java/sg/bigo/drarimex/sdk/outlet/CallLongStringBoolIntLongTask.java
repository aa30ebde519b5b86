/*
 * Defers one onLongStringFlagEvent call carrying a long, a string, a flag, an int and a second
 * long.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongStringBoolIntLongTask implements Runnable {
    final GroupCallbackStub stub;
    final long firstLong;
    final String stringValue;
    final boolean flag;
    final int intValue;
    final long secondLong;

    CallLongStringBoolIntLongTask(GroupCallbackStub groupCallbackStub, long firstLong, String stringValue, boolean flag, int intValue, long secondLong) {
        this.stub = groupCallbackStub;
        this.firstLong = firstLong;
        this.stringValue = stringValue;
        this.flag = flag;
        this.intValue = intValue;
        this.secondLong = secondLong;
    }

    @Override
    public void run() {
        try {
            // Values go out in the same order as the constructor parameters, with firstLong first
            // and secondLong last. A RemoteException from the callback is printed and swallowed.
            this.stub.callback.onLongStringFlagEvent(this.firstLong, this.stringValue, this.flag, this.intValue, this.secondLong);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
