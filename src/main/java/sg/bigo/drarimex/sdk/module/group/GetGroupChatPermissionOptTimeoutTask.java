/*
 * Reports a timed-out read of a group chat's permission options. It removes the pending entry for
 * its request id under the manager's map lock. If the entry existed, the manager's shared callback
 * gets a false flag, code 13, the chat id stored here, and zero for the four remaining int
 * arguments.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetGroupChatPermissionOptTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    /**
     * Echoed in the failure report; it is the only request value the report carries.
     */
    final long chatId;

    GetGroupChatPermissionOptTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, long aChatId) {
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
                AppLog.i("GroupNewFeatureShakeHands", " getGroupChatPermissionOpt timeout deal");
                if (manager.callback != null) {
                    manager.callback.onFlagIntLongQuad(false, 13, chatId, 0, 0, 0, 0);
                }
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupChatPermissionOpt timeout ");
                e.printStackTrace();
            }
        }
    }
}
