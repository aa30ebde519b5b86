/*
 * Expires a pending random room user count query: the entry is removed from the manager's pending
 * map under lock, and a waiting GetRdRoomUserCountListener is given result code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class RandomRoomInfoTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    RandomRoomInfoTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            // If the entry was removed first elsewhere, this returns null and the listener is not
            // called again.
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GetRdRoomUserCountListener) {
            AppLog.e("lorlator-group-xhalo", "[GroupManager]startGetRandomRoomInfoTimeout timeout seqId:"
                    + (seqId & 0xffffffffL));
            try {
                GetRdRoomUserCountListener l = (GetRdRoomUserCountListener) uData.callback;
                l.onResultCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
