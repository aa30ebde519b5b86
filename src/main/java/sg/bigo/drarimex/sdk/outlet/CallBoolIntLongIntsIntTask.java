/*
 * Defers one onFlagIntLongQuad call. A flag, an int, a long and four more ints are captured and
 * later handed to the stub's callback in the same order.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolIntLongIntsIntTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int firstInt;
    final long longValue;
    final int secondInt;
    final int thirdInt;
    final int fourthInt;
    final int fifthInt;

    CallBoolIntLongIntsIntTask(GroupCallbackStub groupCallbackStub, boolean flag, int firstInt, long longValue, int secondInt, int thirdInt, int fourthInt, int fifthInt) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
        this.fourthInt = fourthInt;
        this.fifthInt = fifthInt;
    }

    @Override
    public void run() {
        // Any RemoteException is printed and swallowed, so a failing remote call ends this task
        // quietly instead of propagating to whatever runs it.
        try {
            this.stub.callback.onFlagIntLongQuad(this.flag, this.firstInt, this.longValue, this.secondInt, this.thirdInt, this.fourthInt, this.fifthInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
