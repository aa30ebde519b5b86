/*
 * Expires a pending random room notice query by removing it from the manager's pending map under
 * lock and passing result code 13 to a waiting GetRandomRoomNoticeListener.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class RandomRoomNoticeTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    RandomRoomNoticeTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        // Payloads of any other type are dropped without a call; the removal still stands.
        if (uData != null && uData.callback instanceof GetRandomRoomNoticeListener) {
            AppLog.e("lorlator-group-xhalo", "[GroupManager]startgGetRandomRoomNoticeTimeout timeout seqId:"
                    + (seqId & 0xffffffffL));
            try {
                GetRandomRoomNoticeListener l = (GetRandomRoomNoticeListener) uData.callback;
                // A RemoteException from the listener is printed and not rethrown.
                l.onResultCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
