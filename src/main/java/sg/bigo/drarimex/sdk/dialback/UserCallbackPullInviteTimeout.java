/*
 * Handles the end of the wait for a pull-invite request by removing the entry for seqId from the
 * owner's callbacks and, if it is a UserCallbackPullInviteCallback, logging a timeout and calling
 * onError(13).
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class UserCallbackPullInviteTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    UserCallbackPullInviteTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // An absent key or a callback of another type leaves run with nothing to do.
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof UserCallbackPullInviteCallback)) {
            UserCallbackPullInviteCallback callback = (UserCallbackPullInviteCallback) o;
            AppLog.i(DialbackCallManager2.TAG, "userCallbackPullInvite timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
