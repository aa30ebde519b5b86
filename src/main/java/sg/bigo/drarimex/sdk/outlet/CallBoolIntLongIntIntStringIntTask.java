/*
 * Holds the seven arguments of an onFlagIntLongString call and replays them when run. The callback
 * is read from the stub inside run, not at construction, so the callback the stub holds at that
 * moment receives the call.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolIntLongIntIntStringIntTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int firstInt;
    final long longValue;
    final int secondInt;
    final int thirdInt;
    final String stringValue;
    final int fourthInt;

    CallBoolIntLongIntIntStringIntTask(GroupCallbackStub groupCallbackStub, boolean flag, int firstInt, long longValue, int secondInt, int thirdInt, String stringValue, int fourthInt) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
        this.stringValue = stringValue;
        this.fourthInt = fourthInt;
    }

    @Override
    public void run() {
        // The order here must match the callback's parameters exactly: flag, int, long, int, int,
        // string, int. Swapping the same-typed int fields would still compile but pass the wrong
        // values.
        try {
            this.stub.callback.onFlagIntLongString(this.flag, this.firstInt, this.longValue, this.secondInt, this.thirdInt, this.stringValue, this.fourthInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
