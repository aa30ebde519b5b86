/*
 * Times out a family users ranking list request made by uids. It removes the pending entry for its
 * request id under the manager's map lock. If the request was still pending, it calls onError(13,
 * null) on the captured listener, whose type it shares with GetFamilyUsersRankingListTimeoutTask.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetFamilyUsersRankingListByUidsTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final GetFamilyUsersRankingListListener callback;

    GetFamilyUsersRankingListByUidsTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, GetFamilyUsersRankingListListener aCallback) {
        manager = aManager;
        requestId = aRequestId;
        callback = aCallback;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            // Null means the request is no longer pending, so this run does nothing.
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyUsersRankingListByUids timeout deal");
                if (callback != null)
                    callback.onError(13, null);
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyUsersRankingListByUids timeout ");
                e.printStackTrace();
            }
        }
    }
}
