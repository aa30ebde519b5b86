/*
 * Ends a family-detail-info request whose reply did not arrive in time. It removes the pending
 * entry for its request id under the manager's map lock. When the entry was present, the captured
 * listener gets onError with code 13 and null data.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetFamilyDetailInfoTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    /**
     * Held by the task itself; a null listener means the timeout only drops the entry.
     */
    final GetFamilyDetailInfoListener callback;

    GetFamilyDetailInfoTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, GetFamilyDetailInfoListener aCallback) {
        manager = aManager;
        requestId = aRequestId;
        callback = aCallback;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyDetailInfo timeout deal");
                if (callback != null)
                    callback.onError(13, null);
                // These clears stop the removed entry from holding its callback and token.
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getFamilyDetailInfo timeout ");
                e.printStackTrace();
            }
        }
    }
}
