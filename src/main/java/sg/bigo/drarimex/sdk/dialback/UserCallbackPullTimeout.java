/*
 * Handles the end of the wait for a user-callback pull: the DialbackCallbackE stored under seqId
 * is removed from the owner's callbacks, logged, told onError(13), and then an AppUidSeqRequest is
 * sent through the owner's pushService.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.proto.reward.AppUidSeqRequest;
import sg.bigo.drarimex.sdk.util.AppLog;

class UserCallbackPullTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    UserCallbackPullTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof DialbackCallbackE)) {
            DialbackCallbackE callback = (DialbackCallbackE) o;
            AppLog.i(DialbackCallManager2.TAG, "userCallbackPull timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Sent only after a DialbackCallbackE was found, and even if onError threw, because
            // that exception is caught above.
            this.owner.pushService.send(new SvcRequest(10, 1, AppUidSeqRequest.typeId));
        }
    }
}
