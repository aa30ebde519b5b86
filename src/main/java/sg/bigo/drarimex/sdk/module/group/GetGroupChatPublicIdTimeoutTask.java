/*
 * Times out a group chat public id request. While holding the map's lock, it takes the request's
 * pending entry out of the manager's map. If the entry was there, it calls the manager's shared
 * callback with a false flag, code 13, a zero and the stored group id.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetGroupChatPublicIdTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final long groupId;

    GetGroupChatPublicIdTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, long aGroupId) {
        manager = aManager;
        requestId = aRequestId;
        groupId = aGroupId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            // No entry means the request already left the map, so no failure is sent.
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupChatPublicIdReq timeout deal");
                if (manager.callback != null) {
                    manager.callback.onFlagIntIntLong(false, 13, 0, groupId);
                }
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupChatPublicIdReq timeout ");
                e.printStackTrace();
            }
        }
    }
}
