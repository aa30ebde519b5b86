/*
 * Defers one onLongIntLongStringEvent call with a long, an int, a second long and a string.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongIntLongStringTask implements Runnable {
    final GroupCallbackStub stub;
    final long firstLong;
    final int intValue;
    final long secondLong;
    final String stringValue;

    CallLongIntLongStringTask(GroupCallbackStub groupCallbackStub, long firstLong, int intValue, long secondLong, String stringValue) {
        this.stub = groupCallbackStub;
        this.firstLong = firstLong;
        this.intValue = intValue;
        this.secondLong = secondLong;
        this.stringValue = stringValue;
    }

    @Override
    public void run() {
        try {
            // The int sits between firstLong and secondLong, so their positions here must line up
            // with the callback's parameters. A RemoteException is printed and not rethrown.
            this.stub.callback.onLongIntLongStringEvent(this.firstLong, this.intValue, this.secondLong, this.stringValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
