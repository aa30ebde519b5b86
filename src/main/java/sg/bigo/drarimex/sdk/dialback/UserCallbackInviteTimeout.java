/*
 * Handles the end of the wait for a user-callback invite: the BytesResultListener stored under
 * seqId is removed from the owner's callbacks, told onFailure(13), and then a FlagListRequest is
 * sent through the owner's pushService.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.proto.reward.FlagListRequest;
import sg.bigo.drarimex.sdk.service.BytesResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class UserCallbackInviteTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    UserCallbackInviteTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof BytesResultListener)) {
            BytesResultListener callback = (BytesResultListener) o;
            AppLog.i(DialbackCallManager2.TAG, "userCallbackInvite timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Unlike UserCallbackActiveTimeout, no flag gates this request; it follows every
            // timeout that found a listener, even one whose onFailure threw.
            this.owner.pushService.send(new SvcRequest(10, 1, FlagListRequest.typeId));
        }
    }
}
