/*
 * Reports a timeout for a join-group-chat verify request. Under the lock of the manager's
 * pending-request map, it removes the entry for its request id. Only if that entry was present
 * does it send a failure flag, code 13 and a zero id through the manager's shared callback.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class ApplyJoinGroupChatVerifyTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;

    ApplyJoinGroupChatVerifyTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId) {
        manager = aManager;
        requestId = aRequestId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            // A null result means the entry was already removed, so a late timeout sends nothing.
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " applyJoinGroupChatVerify timeout deal");
                if (manager.callback != null) {
                    manager.callback.onFlagMemberUpdated(false, 13, 0L);
                }
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " applyJoinGroupChatVerify timeout ");
                e.printStackTrace();
            }
        }
    }
}
