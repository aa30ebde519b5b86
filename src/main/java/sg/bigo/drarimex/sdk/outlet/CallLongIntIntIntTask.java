/*
 * Stores a long and three ints and, when run, forwards them to the four-argument onLongIntIntEvent
 * on the stub's callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Carries one onLongIntIntEvent(long, int, int, int) call; same shape as DeliverLongIntIntIntTask but a different
 * callback method.
 */
class CallLongIntIntIntTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    final int firstInt;
    final int secondInt;
    final int thirdInt;

    CallLongIntIntIntTask(GroupCallbackStub groupCallbackStub, long longValue, int firstInt, int secondInt, int thirdInt) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
    }

    @Override
    public void run() {
        try {
            // The overload is chosen by argument count: the extra thirdInt selects this
            // four-argument form rather than the three-argument one that CallLongIntIntTask calls.
            this.stub.callback.onLongIntIntEvent(this.longValue, this.firstInt, this.secondInt, this.thirdInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
