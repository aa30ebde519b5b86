/*
 * Defers one call to the three-argument onLongIntIntEvent overload, passing a long and two ints to
 * the stub's callback when run executes. The four-argument overload is called by
 * CallLongIntIntIntTask instead.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongIntIntTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    final int firstInt;
    final int secondInt;

    CallLongIntIntTask(GroupCallbackStub groupCallbackStub, long longValue, int firstInt, int secondInt) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onLongIntIntEvent(this.longValue, this.firstInt, this.secondInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
