/*
 * Delivers a code and a flag to a relation listener held by OutletCallbackStub rather than the
 * group stub. The listener is fetched through get() at run time, not when the task is built.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.NewRelationListener;

class NotifyFollowCode implements Runnable {
    final int code;
    final byte flag;
    final OutletCallbackStub stub;

    NotifyFollowCode(OutletCallbackStub outletCallbackStub, int code, byte flag) {
        this.stub = outletCallbackStub;
        this.code = code;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public void run() {
        NewRelationListener listener = (NewRelationListener) this.stub.callback.get();
        // When get() yields null, nothing is sent and the task ends silently, so the event is
        // simply missed.
        if (listener != null) {
            try {
                listener.onNewRelation(this.code, this.flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
