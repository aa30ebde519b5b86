/*
 * Expires a pending group info and permission request on GroupNewFeatureHandler. Unlike the
 * GroupManager timeouts, the lookup, the failure call with code 13 and the clearing of the request
 * all run while holding the pending map's lock, so callback code runs under it too.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class GroupPermissionTimeout implements Runnable {
    final int seqId;
    final long groupId;
    final GroupNewFeatureHandler handler;

    GroupPermissionTimeout(GroupNewFeatureHandler handler, int seqId, long groupId) {
        this.handler = handler;
        this.seqId = seqId;
        this.groupId = groupId;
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
                AppLog.e("GroupNewFeatureShakeHands", " getGroupInfoAndPermission timeout deal");
                if (handler.callback != null) {
                    // Uses the handler's shared callback, checked for null; if it throws, the
                    // clearing below is skipped.
                    handler.callback.onFlagIntLongStringsQuad(false, 13, groupId, 0, null, null, 0, 0, 0, 0);
                }
                // clear listener
                request.callback = null;
                request.token = null;
            } catch (RemoteException e) {
                AppLog.e("GroupNewFeatureShakeHands", " getGroupInfoAndPermission timeout exception");
                e.printStackTrace();
            }
        }
    }
}
