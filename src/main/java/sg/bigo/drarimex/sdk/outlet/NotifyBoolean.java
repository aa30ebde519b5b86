/*
 * Stores a code and a boolean so the group callback can receive them later, on whichever thread
 * runs the task.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Runnable that forwards a code and a boolean to groupModule.onFlagEvent.
 */
class NotifyBoolean implements Runnable {
    final int code;
    final boolean value;
    final GroupCallbackStub stub;

    NotifyBoolean(GroupCallbackStub groupCallbackStub, int code, boolean value) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onFlagEvent(this.code, this.value);
        } catch (RemoteException e) {
            // Only RemoteException is caught; it is printed and dropped, so a failed delivery is
            // not retried.
            e.printStackTrace();
        }
    }
}
