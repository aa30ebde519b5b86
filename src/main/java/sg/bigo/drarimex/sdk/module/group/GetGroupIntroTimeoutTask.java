/*
 * Fails a single-group intro request on timeout. Under the manager's pending-request map lock it
 * removes the entry for its request id. If the entry was present, it sends a false flag with code
 * 13 and the stored group id through the manager's shared callback, logging the same text as the
 * array variant.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetGroupIntroTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final long groupId;

    GetGroupIntroTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, long aGroupId) {
        manager = aManager;
        requestId = aRequestId;
        groupId = aGroupId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupIntro timeout deal");
                if (manager.callback != null) {
                    manager.callback.onFlagIntLong(false, 13, groupId);
                }
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupIntro timeout ");
                e.printStackTrace();
            }
        }
    }
}
