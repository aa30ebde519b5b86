/*
 * Defers one onLongIntMapEvent call. A long, an int and a map reference are stored and later
 * passed to the stub's callback, with any RemoteException printed and swallowed inside run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class CallLongIntMapTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    final int intValue;
    final Map map;

    CallLongIntMapTask(GroupCallbackStub groupCallbackStub, long longValue, int intValue, Map map) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.intValue = intValue;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onLongIntMapEvent(this.longValue, this.intValue, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
