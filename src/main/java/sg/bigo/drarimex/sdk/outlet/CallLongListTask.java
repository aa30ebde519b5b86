/*
 * Defers one onLongListEvent call with a long and a list.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class CallLongListTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    /**
     * Kept by reference, so any edits made to the list between construction and run reach the
     * callback.
     */
    final List list;

    CallLongListTask(GroupCallbackStub groupCallbackStub, long longValue, List list) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onLongListEvent(this.longValue, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
