/*
 * Times out a write of a group chat's permission options. Under the manager's pending-request map
 * lock it removes the entry for its request id. If the entry existed, it calls the manager's
 * shared callback with a false flag, code 13, the stored chat id and a null map.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class SetGroupChatPermissionOptTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final long chatId;

    SetGroupChatPermissionOptTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, long aChatId) {
        manager = aManager;
        requestId = aRequestId;
        chatId = aChatId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " setGroupChatPermissionOpt timeout deal");
                if (manager.callback != null) {
                    // manager.callback is read inside the lock; when it is null, the entry is
                    // still removed and cleared.
                    manager.callback.onFlagIntLongMap(false, 13, chatId, null);
                }
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " setGroupChatPermissionOpt timeout ");
                e.printStackTrace();
            }
        }
    }
}
