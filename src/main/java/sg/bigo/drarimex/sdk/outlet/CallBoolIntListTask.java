/*
 * Defers one onFlagApplyRecords call, carrying a flag, an int and a list to the callback held by
 * the given GroupCallbackStub.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class CallBoolIntListTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int intValue;
    /**
     * Stored by reference, not copied, so any change made to the list before run executes is what
     * the callback receives.
     */
    final List list;

    CallBoolIntListTask(GroupCallbackStub groupCallbackStub, boolean flag, int intValue, List list) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.intValue = intValue;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onFlagApplyRecords(this.flag, this.intValue, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
