/*
 * Expires a pending media permission request: it removes the entry from the manager's pending map
 * under lock and, if an int result listener was waiting, reports result code 13 for groupId to the
 * dispatcher and then to that listener.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class GroupMediaPermissionTimeout implements Runnable {
    final int seqId;
    final Long groupId;
    final GroupManager manager;

    GroupMediaPermissionTimeout(GroupManager manager, int seqId, Long groupId) {
        this.manager = manager;
        this.seqId = seqId;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(seqId);
        }
        if (request != null && request.callback instanceof IIntResultListener) {
            AppLog.e("lorlator-group-xhalo",
                    "[GroupManager]startGetGroupMediaPermissionTimeout timeout seqId:"
                            + (seqId & 0xffffffffL));
            IIntResultListener l = (IIntResultListener) request.callback;
            try {
                // The dispatcher goes first; if this call throws RemoteException, the listener's
                // onFailure is skipped. The groupId comes from the constructor, not from the
                // request.
                manager.callbackDispatcher.onMemberChangeV(13, groupId, -1);
                l.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
