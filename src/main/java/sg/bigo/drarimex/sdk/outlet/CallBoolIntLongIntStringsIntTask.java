/*
 * Defers one onFlagIntLongStrings call. It replays a flag, an int, a long, an int, two strings and
 * an int to the callback that the given GroupCallbackStub holds when run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolIntLongIntStringsIntTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int firstInt;
    final long longValue;
    final int secondInt;
    final String firstString;
    final String secondString;
    final int thirdInt;

    CallBoolIntLongIntStringsIntTask(GroupCallbackStub groupCallbackStub, boolean flag, int firstInt, long longValue, int secondInt, String firstString, String secondString, int thirdInt) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
        this.firstString = firstString;
        this.secondString = secondString;
        this.thirdInt = thirdInt;
    }

    @Override
    public void run() {
        // Both strings are passed as stored, null included, with firstString before secondString.
        // A RemoteException from the callback is printed and dropped rather than rethrown.
        try {
            this.stub.callback.onFlagIntLongStrings(this.flag, this.firstInt, this.longValue, this.secondInt, this.firstString, this.secondString, this.thirdInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
