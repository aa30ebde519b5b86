/*
 * Expires a pending parent group info request on GroupNewFeatureHandler. The listener to fail is
 * the one given to this task, not one stored in the request; it gets onError(13) only when the
 * request was still in the pending map. All steps run under that map's lock.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class ParentGroupInfoTimeout implements Runnable {
    final int seqId;
    final GetGroupInfoOfParentListener callback;
    final GroupNewFeatureHandler handler;

    ParentGroupInfoTimeout(GroupNewFeatureHandler handler, int seqId,
            GetGroupInfoOfParentListener callback) {
        this.handler = handler;
        this.seqId = seqId;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request =
                    handler.pendingRequests.remove(seqId);
            if (null == request) {
                return;
            }
            try {
                AppLog.e("GroupNewFeatureShakeHands", " getGroupInfoOfParent timeout deal");
                if (callback != null) {
                    callback.onError(13);
                }
                // clear listener
                request.callback = null;
                // Skipped if onError throws, but the entry is already out of the map.
                request.token = null;
            } catch (RemoteException e) {
                AppLog.e("GroupNewFeatureShakeHands", " getGroupInfoOfParent timeout ");
                e.printStackTrace();
            }
        }
    }
}
