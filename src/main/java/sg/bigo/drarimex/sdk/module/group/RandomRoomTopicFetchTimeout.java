/*
 * Expires a pending random room topic fetch by removing it from the manager's pending map under
 * lock and calling onCodeResult(13) on a waiting StringResultListener.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.StringResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class RandomRoomTopicFetchTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    RandomRoomTopicFetchTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            // Removal under the map's lock lets only one remover get the entry; whoever removes it
            // second finds null and delivers nothing.
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof StringResultListener) {
            AppLog.e("lorlator-group-xhalo",
                    "[GroupManager]getUserRandomRoomTopic timeout seqId:" + (seqId & 0xffffffffL));
            try {
                StringResultListener l = (StringResultListener) uData.callback;
                l.onCodeResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
