/*
 * Expires a pending random room topic update by removing it from the manager's pending map under
 * lock and failing a waiting ServiceCallback with code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;

class RandomRoomTopicUpdateTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    RandomRoomTopicUpdateTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        // Only a ServiceCallback payload gets the failure call; the seqId is logged unsigned
        // first.
        if (uData != null && uData.callback instanceof ServiceCallback) {
            AppLog.e("lorlator-group-xhalo",
                    "[GroupManager]updateUserRandomRoomTopic timeout seqId:" + (seqId & 0xffffffffL));
            try {
                ((ServiceCallback) uData.callback).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
