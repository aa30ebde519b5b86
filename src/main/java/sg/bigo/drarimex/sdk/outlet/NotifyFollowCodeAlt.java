/*
 * Uses the same listener lookup as the code-and-flag task, but reports only an int code, through
 * onResult on the relation listener.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.NewRelationListener;

class NotifyFollowCodeAlt implements Runnable {
    final int code;
    final OutletCallbackStub stub;

    NotifyFollowCodeAlt(OutletCallbackStub outletCallbackStub, int code) {
        this.stub = outletCallbackStub;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The listener is looked up on each run, so its state when the task executes decides
        // delivery. A null result means no call is made.
        NewRelationListener listener = (NewRelationListener) this.stub.callback.get();
        if (listener != null) {
            try {
                listener.onResult(this.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
