/*
 * Handles the end of the wait for a money-record request: the DialbackCallbackE stored under seqId
 * is removed from the owner's callbacks, logged, told onError(13), and followed by an
 * AppUidSeqRequest through the owner's pushService.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.proto.reward.AppUidSeqRequest;
import sg.bigo.drarimex.sdk.util.AppLog;

class UserMoneyRecordTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    UserMoneyRecordTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // UserCallbackPullTimeout checks for the same DialbackCallbackE type, so each timeout acts
        // on whatever such callback is stored under its own seqId.
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof DialbackCallbackE)) {
            DialbackCallbackE callback = (DialbackCallbackE) o;
            AppLog.i(DialbackCallManager2.TAG, "getUserMoneyRecord timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Sent whenever a callback was found, even if onError threw, as that exception is
            // caught above.
            this.owner.pushService.send(new SvcRequest(10, 1, AppUidSeqRequest.typeId));
        }
    }
}
