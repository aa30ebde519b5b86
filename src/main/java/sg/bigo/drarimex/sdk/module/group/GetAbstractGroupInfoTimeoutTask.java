/*
 * Times out a get-abstract-group-info request by removing its pending entry under the manager's
 * map lock. If the entry was still there, it reports onError(13) to the listener captured at
 * construction.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class GetAbstractGroupInfoTimeoutTask implements Runnable {
    final GroupNewFeatureHandler manager;
    final int requestId;
    final GetAbstractGroupInfoListener callback;

    GetAbstractGroupInfoTimeoutTask(GroupNewFeatureHandler aManager, int aRequestId, GetAbstractGroupInfoListener aCallback) {
        manager = aManager;
        requestId = aRequestId;
        callback = aCallback;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = manager.pendingRequests.remove(Integer.valueOf(requestId));
            // A missing entry means it was already removed, so the listener is not called and no
            // fields are cleared.
            if (request == null) return;
            try {
                AppLog.i("GroupNewFeatureShakeHands", " getAbstractGroupInfo timeout deal");
                if (callback != null)
                    callback.onError(13);
                // Reached only if onError did not throw RemoteException; the entry is removed from
                // the map either way.
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.i("GroupNewFeatureShakeHands", " getAbstractGroupInfo timeout ");
                e.printStackTrace();
            }
        }
    }
}
