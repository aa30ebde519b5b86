/*
 * Handles a room users ranking info request that timed out. Under the manager's map lock it
 * removes the pending entry for its request id. If the stored callback is a
 * RoomUserRankingListListener, it reports onError(13) to it and clears it; the token is cleared
 * either way.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetRoomUsersRankingInfoTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;

    GetRoomUsersRankingInfoTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId) {
        manager = aManager;
        requestId = aRequestId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getRoomUsersRankingInfo timeout deal");
                if (request.callback instanceof RoomUserRankingListListener) {
                    ((RoomUserRankingListListener) request.callback).onError(13);
                    request.callback = null;
                }
                // Skipped when onError throws RemoteException, though the entry has already left
                // the map.
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getRoomUsersRankingInfo timeout exception");
                e.printStackTrace();
            }
        }
    }
}
