/*
 * Defers a member change carrying a code, an id, an int value and a long stamp to the group
 * callback. run forwards them in constructor order and prints any RemoteException instead of
 * rethrowing it.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Runnable for onMemberChangeV (four arguments), which takes code, id, value, stamp.
 */
class NotifyIntsStamp implements Runnable {
    final int code;
    final long id;
    final long stamp;
    final int value;
    final GroupCallbackStub stub;

    /**
     * Both id and stamp are long, so passing them swapped still compiles. The order must be code,
     * id, value, stamp.
     */
    NotifyIntsStamp(GroupCallbackStub groupCallbackStub, int code, long id, int value, long stamp) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.id = id;
        this.value = value;
        this.stamp = stamp;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onMemberChangeV(this.code, this.id, this.value, this.stamp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
