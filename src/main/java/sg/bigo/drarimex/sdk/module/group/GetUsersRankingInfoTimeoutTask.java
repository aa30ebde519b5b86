/*
 * Reports the timeout of a users ranking info request. Holding the lock on the manager's
 * pending-request map, it removes the entry keyed by its request id. If the entry's callback is a
 * GetUserRankingListListener, it sends it onError(13) and then drops it; the token is dropped
 * whatever the callback type.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetUsersRankingInfoTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;

    GetUsersRankingInfoTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId) {
        manager = aManager;
        requestId = aRequestId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            // A null entry means another remover got there first, so nothing is reported.
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getUsersRankingInfo timeout deal");
                if (request.callback instanceof GetUserRankingListListener) {
                    ((GetUserRankingListListener) request.callback).onError(13);
                    request.callback = null;
                }
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getUsersRankingInfo timeout exception");
                e.printStackTrace();
            }
        }
    }
}
