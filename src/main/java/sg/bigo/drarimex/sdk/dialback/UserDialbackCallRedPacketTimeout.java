/*
 * Handles the end of the wait for a red-packet request: it removes the entry for seqId from the
 * owner's callbacks and, if that entry is a CallbackRedPacketResListener, logs a timeout and calls
 * onRedPacketError(13).
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class UserDialbackCallRedPacketTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    UserDialbackCallRedPacketTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof CallbackRedPacketResListener)) {
            CallbackRedPacketResListener callback = (CallbackRedPacketResListener) o;
            AppLog.i(DialbackCallManager2.TAG, "sendUserDialbackCallRedPacketRequest timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                // Only the error path is used on timeout; no result values are invented.
                callback.onRedPacketError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
