/*
 * Runnable that delivers callId and status to the owner's listener through onResult and then sets
 * the owner's listener to null. A RemoteException from onResult is printed, and the assignment
 * after it is skipped, so the listener stays in place.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;

class DelayedCallTask implements Runnable {
    final int callId;
    final LazyAdapter owner;
    final int status;

    DelayedCallTask(LazyAdapter owner, int callId, int status) {
        this.owner = owner;
        this.callId = callId;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onResult(this.callId, this.status);
            this.owner.listener = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
