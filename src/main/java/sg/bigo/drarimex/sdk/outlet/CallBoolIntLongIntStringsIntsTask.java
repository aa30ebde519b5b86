/*
 * Defers one onFlagIntLongStringsQuad call with ten arguments: a flag, an int, a long, an int, two
 * strings and four trailing ints. The constructor only stores them, so nothing reaches the
 * callback until something invokes run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolIntLongIntStringsIntsTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int firstInt;
    final long longValue;
    final int secondInt;
    final String firstString;
    final String secondString;
    final int thirdInt;
    final int fourthInt;
    final int fifthInt;
    final int sixthInt;

    CallBoolIntLongIntStringsIntsTask(GroupCallbackStub groupCallbackStub, boolean flag, int firstInt, long longValue, int secondInt, String firstString, String secondString, int thirdInt, int fourthInt, int fifthInt, int sixthInt) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
        this.firstString = firstString;
        this.secondString = secondString;
        this.thirdInt = thirdInt;
        this.fourthInt = fourthInt;
        this.fifthInt = fifthInt;
        this.sixthInt = sixthInt;
    }

    @Override
    public void run() {
        // The four trailing ints go out as thirdInt through sixthInt, in that order. Because they
        // share a type, a reordering mistake would compile and silently pass the wrong values.
        try {
            this.stub.callback.onFlagIntLongStringsQuad(this.flag, this.firstInt, this.longValue, this.secondInt, this.firstString, this.secondString, this.thirdInt, this.fourthInt, this.fifthInt, this.sixthInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
