/*
 * Handles the end of the wait for a user-callback-active request: it takes the DialbackCallbackC
 * stored under seqId from the owner's callbacks, logs a timeout, calls onError(13) and, when
 * activeFlag was set at construction, sends a FlagListRequest through the owner's pushService.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.proto.reward.FlagListRequest;
import sg.bigo.drarimex.sdk.util.AppLog;

class UserCallbackActiveTimeout implements Runnable {
    /**
     * Chooses whether a timed-out request is followed by a FlagListRequest.
     */
    final boolean activeFlag;
    final int seqId;
    final DialbackCallManager2 owner;

    UserCallbackActiveTimeout(DialbackCallManager2 owner2, int seqId2, boolean activeFlag2) {
        this.owner = owner2;
        this.seqId = seqId2;
        this.activeFlag = activeFlag2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof DialbackCallbackC)) {
            DialbackCallbackC callback = (DialbackCallbackC) o;
            AppLog.i(DialbackCallManager2.TAG, "userCallbackActive timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The follow-up is sent only when a callback was found, and still sent if onError
            // threw, since that exception is caught above.
            if (this.activeFlag) {
                this.owner.pushService.send(new SvcRequest(10, 1, FlagListRequest.typeId));
            }
        }
    }
}
