/*
 * Handles the end of the wait for an invite-code confirmation: the entry for seqId is removed from
 * the owner's callbacks, and a ConfirmInviteCodeListener found there is logged and told
 * onError(13).
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class ConfirmInviteCodeTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    ConfirmInviteCodeTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof ConfirmInviteCodeListener)) {
            ConfirmInviteCodeListener callback = (ConfirmInviteCodeListener) o;
            AppLog.i(DialbackCallManager2.TAG, "confirmInviteCode timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            // A RemoteException from delivering the error is printed and swallowed, so run does
            // not throw it to whatever executes this task.
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
