/*
 * Defers one onMemberMapEvent call. It replays an int, a long, an int, a string and a map, in that
 * order, to the callback the GroupCallbackStub holds when run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class CallIntLongIntStringMapTask implements Runnable {
    final GroupCallbackStub stub;
    final int firstInt;
    final long longValue;
    final int secondInt;
    final String stringValue;
    /**
     * The map object itself is passed on; the task neither copies nor inspects its entries.
     */
    final Map map;

    CallIntLongIntStringMapTask(GroupCallbackStub groupCallbackStub, int firstInt, long longValue, int secondInt, String stringValue, Map map) {
        this.stub = groupCallbackStub;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
        this.stringValue = stringValue;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onMemberMapEvent(this.firstInt, this.longValue, this.secondInt, this.stringValue, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
