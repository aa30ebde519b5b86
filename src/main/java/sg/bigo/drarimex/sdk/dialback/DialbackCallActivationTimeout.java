/*
 * Handles the end of the wait for an activation-code request: it removes the entry for seqId from
 * the owner's callbacks and, if that entry is a DialbackCallActivationCallback, logs a timeout and
 * reports it through onResult.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class DialbackCallActivationTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    DialbackCallActivationTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o instanceof DialbackCallActivationCallback) {
            DialbackCallActivationCallback callback = (DialbackCallActivationCallback) o;
            AppLog.i(DialbackCallManager2.TAG, "sendDialbackCallActivationCodeRequest timeout seqId(" + (((long) this.seqId) & 4294967295L) + ")");
            if (callback != null) {
                try {
                    // With only a result method to call, the timeout passes 0 as webCallbackNum
                    // and 13 as resCode.
                    callback.onResult(0, 13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
