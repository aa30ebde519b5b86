/*
 * Defers one onFlagIntIntLong call. The constructor captures a flag, two ints and a long, and run
 * passes them in that order to the stub's callback. Any RemoteException is printed and swallowed,
 * so it never escapes run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolIntIntLongTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int firstInt;
    final int secondInt;
    final long longValue;

    CallBoolIntIntLongTask(GroupCallbackStub groupCallbackStub, boolean flag, int firstInt, int secondInt, long longValue) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.longValue = longValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onFlagIntIntLong(this.flag, this.firstInt, this.secondInt, this.longValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
