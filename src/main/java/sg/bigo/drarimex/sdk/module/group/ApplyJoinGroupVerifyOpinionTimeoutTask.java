/*
 * Handles the timeout of a join-group verify-opinion request with the same remove-under-lock
 * pattern as the other timeout tasks in this package. It removes the pending entry for the request
 * id and, if the entry existed, sends a failure with code 13 through the manager's shared
 * callback.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class ApplyJoinGroupVerifyOpinionTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;

    ApplyJoinGroupVerifyOpinionTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId) {
        manager = aManager;
        requestId = aRequestId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " applyJoinGroupVerifyOpinion timeout deal");
                if (manager.callback != null) {
                    // All id and count arguments are zero and the string is null, because the task
                    // holds no response data.
                    manager.callback.onFlagIntLongString(false, 13, 0L, 0, 0, null, 0);
                }
                // A RemoteException thrown by the callback skips these clears, but the entry is
                // already out of the map.
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " applyJoinGroupVerifyOpinion timeout ");
                e.printStackTrace();
            }
        }
    }
}
