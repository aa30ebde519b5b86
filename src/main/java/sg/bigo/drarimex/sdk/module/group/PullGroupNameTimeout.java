/*
 * Expires a pending group name pull: the request is removed from the manager's pending map under
 * lock, and if it was a name pull, its group ids go back to the dispatcher with result code 13 and
 * no names.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class PullGroupNameTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    PullGroupNameTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GroupManager.PullNameRequest) {
            AppLog.e("lorlator-group-xhalo", "[GroupManager]startPullGroupNameTimeout timeout seqId:"
                    + (seqId & 0xffffffffL));
            GroupManager.PullNameRequest rData = (GroupManager.PullNameRequest) uData.callback;
            try {
                // The null takes the place of the names, so receivers must accept it.
                manager.callbackDispatcher.onLongsStringsEvent(13, rData.gids, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
