/*
 * Defers a group id and a code to the group callback until run executes, with both values fixed at
 * construction.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Runnable that forwards a group id and a code to groupModule.onGroupChangeV.
 */
class NotifyGroupValueChanged implements Runnable {
    final int code;
    final long id;
    final GroupCallbackStub stub;

    /**
     * The id comes before the code in both the constructor and the call in run.
     */
    NotifyGroupValueChanged(GroupCallbackStub groupCallbackStub, long id, int code) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onGroupChangeV(this.id, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
