/*
 * Defers one onMemberChangeW call. An int, a long and another int are stored, then passed in that
 * order to the stub's callback when run executes, with any RemoteException printed rather than
 * rethrown.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallIntLongIntTask implements Runnable {
    final GroupCallbackStub stub;
    final int firstInt;
    final long longValue;
    final int secondInt;

    CallIntLongIntTask(GroupCallbackStub groupCallbackStub, int firstInt, long longValue, int secondInt) {
        this.stub = groupCallbackStub;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onMemberChangeW(this.firstInt, this.longValue, this.secondInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
