/*
 * Fails a family users ranking list request whose reply is overdue. Holding the lock on the
 * manager's pending-request map, it removes the entry for its request id. When an entry was there,
 * it passes code 13 and null data to the listener given at construction, then clears the entry's
 * callback and token.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetFamilyUsersRankingListTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final GetFamilyUsersRankingListListener callback;

    GetFamilyUsersRankingListTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, GetFamilyUsersRankingListListener aCallback) {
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
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyUsersRankingList timeout deal");
                if (callback != null)
                    callback.onError(13, null);
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                // A RemoteException from onError is logged and printed, and the clears above it
                // are skipped.
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyUsersRankingList timeout ");
                e.printStackTrace();
            }
        }
    }
}
