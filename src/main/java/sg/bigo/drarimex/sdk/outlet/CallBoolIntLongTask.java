/*
 * Defers one onFlagIntLong call, carrying a flag, an int and a long to the callback the
 * GroupCallbackStub holds when run executes. A RemoteException is printed, not rethrown.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolIntLongTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int intValue;
    final long longValue;

    CallBoolIntLongTask(GroupCallbackStub groupCallbackStub, boolean flag, int intValue, long longValue) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.intValue = intValue;
        this.longValue = longValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onFlagIntLong(this.flag, this.intValue, this.longValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
