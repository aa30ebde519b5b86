/*
 * Fails a group-user-joined-time request on timeout, using the callback stored in its own pending
 * entry rather than one held by the task or manager. The entry is removed under the manager's map
 * lock. If it existed and its callback is an IIntResultListener, that listener gets onFailure(13).
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetGroupUserJoinedTimeTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;

    GetGroupUserJoinedTimeTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId) {
        manager = aManager;
        requestId = aRequestId;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupUserJoinedTime timeout deal");
                // A callback of any other type, or null, gets no report and is left set on the
                // entry; only the token is cleared.
                if (request.callback instanceof IIntResultListener) {
                    ((IIntResultListener) request.callback).onFailure(13);
                    request.callback = null;
                }
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getGroupUserJoinedTime timeout exception");
                e.printStackTrace();
            }
        }
    }
}
