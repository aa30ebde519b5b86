/*
 * Fails a search-by-public-id request when its reply is overdue. It removes the pending entry
 * under the manager's map lock. If the entry was found, it sends the manager's shared callback a
 * false flag, code 13, and zeros and nulls for every other argument, since the task stores nothing
 * but its request id.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class SearchGroupChatViaPublicIdTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;

    SearchGroupChatViaPublicIdTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId) {
        manager = aManager;
        requestId = aRequestId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " searchGroupChatViaPublicId timeout deal");
                if (manager.callback != null) {
                    manager.callback.onFlagIntLongStrings(false, 13, 0L, 0, null, null, 0);
                }
                // Also reached when manager.callback is null, so the entry is cleared even with no
                // one to notify.
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " searchGroupChatViaPublicId timeout ");
                e.printStackTrace();
            }
        }
    }
}
