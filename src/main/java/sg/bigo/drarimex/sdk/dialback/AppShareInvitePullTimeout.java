/*
 * Handles the end of the wait for an invite pull request by taking the callback stored under seqId
 * out of the owner's callbacks and, if it is an AppShareInviteCallback, logging a timeout and
 * calling onError with 13.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class AppShareInvitePullTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    AppShareInvitePullTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // If the key is absent or maps to another callback type, run does nothing at all.
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o instanceof AppShareInviteCallback) {
            AppShareInviteCallback callback = (AppShareInviteCallback) o;
            AppLog.i(DialbackCallManager2.TAG, "sendAppShareInvitePullRequest timeout seqId(" + (((long) this.seqId) & 4294967295L) + ")");
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
