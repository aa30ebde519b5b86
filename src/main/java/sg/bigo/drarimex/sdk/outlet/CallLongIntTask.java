/*
 * Defers one onGroupEvent call, passing a stored long and int to the callback the
 * GroupCallbackStub holds when run executes. A RemoteException is printed and not rethrown.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongIntTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    final int intValue;

    CallLongIntTask(GroupCallbackStub groupCallbackStub, long longValue, int intValue) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.intValue = intValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onGroupEvent(this.longValue, this.intValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
