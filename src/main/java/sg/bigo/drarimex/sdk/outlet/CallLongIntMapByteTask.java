/*
 * Defers one onLongIntMapByteEvent call, forwarding a long, an int, a map and a byte, in that
 * order, to the stub's callback when run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class CallLongIntMapByteTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    final int intValue;
    /**
     * Passed on as the same object the constructor received; the task neither copies it nor checks
     * it for null.
     */
    final Map map;
    final byte byteValue;

    CallLongIntMapByteTask(GroupCallbackStub groupCallbackStub, long longValue, int intValue, Map map, byte byteValue) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.intValue = intValue;
        this.map = map;
        this.byteValue = byteValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onLongIntMapByteEvent(this.longValue, this.intValue, this.map, this.byteValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
