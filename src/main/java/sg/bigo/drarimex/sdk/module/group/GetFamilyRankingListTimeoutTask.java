/*
 * Reports the timeout of a family ranking list request. Under the pending-request map's lock it
 * removes the entry keyed by its request id. If that entry existed, the listener passed in at
 * construction gets onError(13, null), and the entry's callback and token are cleared.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetFamilyRankingListTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final GetFamilyRankingListListener callback;

    GetFamilyRankingListTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, GetFamilyRankingListListener aCallback) {
        manager = aManager;
        requestId = aRequestId;
        callback = aCallback;
    }

    @Override
    public void run() {
        // Removing while holding this lock lets only one thread that also locks it obtain the
        // entry.
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyRankingList timeout deal");
                if (callback != null)
                    callback.onError(13, null);
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyRankingList timeout ");
                e.printStackTrace();
            }
        }
    }
}
