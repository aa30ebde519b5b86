/*
 * Holds a group id and a byte flag until run, when they go to the group callback; a
 * RemoteException there is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Runnable that forwards a group id and a byte to groupModule.onGroupByteUpdated.
 */
class NotifyGroupByteUpdated implements Runnable {
    final byte flag;
    final long id;
    final GroupCallbackStub stub;

    NotifyGroupByteUpdated(GroupCallbackStub groupCallbackStub, long id, byte flag) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The stub's callback field is read here, at run time.
            this.stub.callback.onGroupByteUpdated(this.id, this.flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
