/*
 * Defers one onListEvent call with an int and a list.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class CallIntListTask implements Runnable {
    final GroupCallbackStub stub;
    final int intValue;
    /**
     * The list is kept by reference, so the callback sees its contents as they are when run
     * executes, not as they were when the task was built.
     */
    final List list;

    CallIntListTask(GroupCallbackStub groupCallbackStub, int intValue, List list) {
        this.stub = groupCallbackStub;
        this.intValue = intValue;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onListEvent(this.intValue, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
