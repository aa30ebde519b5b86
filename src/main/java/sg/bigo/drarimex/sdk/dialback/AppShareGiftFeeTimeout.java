/*
 * Handles the end of the wait for a gift-fee request: it removes the entry for seqId from the
 * owner's callbacks and, only if that entry is a gift-fee listener, logs a timeout and reports
 * error code 13 with a null string.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class AppShareGiftFeeTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    AppShareGiftFeeTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o instanceof AppShareGiftFeeListener) {
            AppShareGiftFeeListener callback = (AppShareGiftFeeListener) o;
            // Masking with 4294967295 prints seqId as unsigned, e.g. -1 logs as 4294967295.
            AppLog.i(DialbackCallManager2.TAG, "sendAppShareGiftFeeRequest timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                callback.onGiftFeeError(13, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
