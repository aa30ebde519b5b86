/*
 * Defers one onMemberListEvent call, forwarding an int, a long, a second int and a list to the
 * stub's callback when run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class CallIntLongIntListTask implements Runnable {
    final GroupCallbackStub stub;
    final int firstInt;
    final long longValue;
    final int secondInt;
    /**
     * Held by reference without copying, so changes made to the list before run are visible to the
     * callback.
     */
    final List list;

    CallIntLongIntListTask(GroupCallbackStub groupCallbackStub, int firstInt, long longValue, int secondInt, List list) {
        this.stub = groupCallbackStub;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onMemberListEvent(this.firstInt, this.longValue, this.secondInt, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
