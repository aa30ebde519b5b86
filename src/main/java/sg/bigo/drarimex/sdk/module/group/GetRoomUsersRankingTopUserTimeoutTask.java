/*
 * Times out a room users ranking top-user request by removing its pending entry under the
 * manager's map lock. When the entry's own callback is a GetRoomUserRankingTopListener, it calls
 * onError(13) on it. The task holds no listener of its own and relies on the one stored in the
 * entry.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetRoomUsersRankingTopUserTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;

    GetRoomUsersRankingTopUserTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId) {
        manager = aManager;
        requestId = aRequestId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getRoomUsersRankingTopUser timeout deal");
                // instanceof is false for null, so an entry without a callback is removed and only
                // its token is cleared.
                if (request.callback instanceof GetRoomUserRankingTopListener) {
                    ((GetRoomUserRankingTopListener) request.callback).onError(13);
                    request.callback = null;
                }
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getRoomUsersRankingTopUser timeout exception");
                e.printStackTrace();
            }
        }
    }
}
