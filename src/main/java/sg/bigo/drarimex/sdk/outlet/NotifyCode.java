/*
 * Captures one int at construction so it can be delivered to the group callback later, when the
 * task runs.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Runnable that forwards a single int to groupModule.onCountChanged.
 */
class NotifyCode implements Runnable {
    final int code;
    final GroupCallbackStub stub;

    NotifyCode(GroupCallbackStub groupCallbackStub, int code) {
        this.stub = groupCallbackStub;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The callback is read from the stub at run time, not captured when the task is built.
            this.stub.callback.onCountChanged(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
