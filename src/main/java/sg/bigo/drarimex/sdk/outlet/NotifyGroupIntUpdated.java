/*
 * Defers delivery of a group id and an int to the group callback until the task is run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Runnable that forwards a group id and an int to groupModule.onGroupIntUpdated.
 */
class NotifyGroupIntUpdated implements Runnable {
    final int code;
    final long id;
    final GroupCallbackStub stub;

    /**
     * Takes id then code, the order run forwards them, even though the fields are declared code
     * first.
     */
    NotifyGroupIntUpdated(GroupCallbackStub groupCallbackStub, long id, int code) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onGroupIntUpdated(this.id, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
