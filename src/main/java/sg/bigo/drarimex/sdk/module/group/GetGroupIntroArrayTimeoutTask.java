/*
 * Reports a timed-out group intro request made for an array of group ids. Under the map lock it
 * removes the pending entry and, if found, calls the manager's shared callback with a false flag,
 * a null string and only the first group id. Unlike most timeout tasks here, it passes no code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetGroupIntroArrayTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final long[] groupIds;

    GetGroupIntroArrayTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, long[] aGroupIds) {
        manager = aManager;
        requestId = aRequestId;
        groupIds = aGroupIds;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupIntro timeout deal");
                if (manager.callback != null) {
                    // Needs at least one element; an empty or null array throws here, and the
                    // RemoteException handler does not catch that.
                    manager.callback.onFlagStringLong(false, null, groupIds[0]);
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
