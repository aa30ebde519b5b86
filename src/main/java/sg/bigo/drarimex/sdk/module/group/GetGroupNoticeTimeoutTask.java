/*
 * Times out a group notice request. Holding the manager's map lock, the task removes the pending
 * entry for its request id. Only if the entry was still pending does it call onError(13) on the
 * listener supplied at construction and then clear the entry's callback and token.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetGroupNoticeTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final GetGroupNoticeListener callback;

    GetGroupNoticeTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, GetGroupNoticeListener aCallback) {
        manager = aManager;
        requestId = aRequestId;
        callback = aCallback;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupNotice timeout deal");
                // A null listener skips the report, but the entry is still removed and cleared.
                if (callback != null)
                    callback.onError(13);
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupNotice timeout ");
                e.printStackTrace();
            }
        }
    }
}
