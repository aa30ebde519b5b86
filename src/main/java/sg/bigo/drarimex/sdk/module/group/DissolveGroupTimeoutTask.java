/*
 * Fails a dissolve-group request that timed out. Under the manager's pending-request lock it
 * removes the entry for its request id. If the entry still existed, it calls onFailure(13) on the
 * ServiceCallback captured when the task was built, not on the manager's shared callback.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;

class DissolveGroupTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    /**
     * May be null, in which case the timeout only removes the entry and clears it.
     */
    final ServiceCallback callback;

    DissolveGroupTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, ServiceCallback aCallback) {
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
                AppLog.i("GroupNewFeatureShakeHands", " dissolveGroup timeout deal");
                if (callback != null)
                    callback.onFailure(13);
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " dissolveGroup timeout ");
                e.printStackTrace();
            }
        }
    }
}
