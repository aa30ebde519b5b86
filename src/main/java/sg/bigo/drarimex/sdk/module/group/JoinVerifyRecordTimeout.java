/*
 * Expires a pending pull of join verification records on GroupNewFeatureHandler: under the pending
 * map's lock it removes the request, sends the handler's callback a failed flag, code 13 and no
 * records, then drops the request's callback and token.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class JoinVerifyRecordTimeout implements Runnable {
    final int seqId;
    final GroupNewFeatureHandler handler;

    JoinVerifyRecordTimeout(GroupNewFeatureHandler handler, int seqId) {
        this.handler = handler;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        synchronized (handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request =
                    handler.pendingRequests.remove(seqId);
            if (null == request) {
                return;
            }
            try {
                AppLog.e("GroupNewFeatureShakeHands", " pullApplyJoinGroupVerifyRecord timeout deal");
                if (handler.callback != null) {
                    // If this throws RemoteException, the clearing below is skipped; the entry is
                    // already out of the map either way.
                    handler.callback.onFlagApplyRecords(false, 13, null);
                }
                // clear listener
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.e("GroupNewFeatureShakeHands", " pullApplyJoinGroupVerifyRecord timeout ");
                e.printStackTrace();
            }
        }
    }
}
