/*
 * Defers one onIntPairEvent call, passing two captured ints to the stub's callback in constructor
 * order. A RemoteException from that call is printed and does not escape run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallIntIntTask implements Runnable {
    final GroupCallbackStub stub;
    final int firstInt;
    final int secondInt;

    CallIntIntTask(GroupCallbackStub groupCallbackStub, int firstInt, int secondInt) {
        this.stub = groupCallbackStub;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onIntPairEvent(this.firstInt, this.secondInt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
