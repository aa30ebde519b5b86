/*
 * Defers one onMemberListUpdated call, forwarding an int, a long, an int and a list. It matches
 * CallIntLongIntListTask field for field but calls a different callback method.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class DeliverIntLongIntListTask implements Runnable {
    final GroupCallbackStub stub;
    final int firstInt;
    final long longValue;
    final int secondInt;
    /**
     * Stored by reference, so the callback receives the caller's own list object.
     */
    final List list;

    DeliverIntLongIntListTask(GroupCallbackStub groupCallbackStub, int firstInt, long longValue, int secondInt, List list) {
        this.stub = groupCallbackStub;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onMemberListUpdated(this.firstInt, this.longValue, this.secondInt, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
