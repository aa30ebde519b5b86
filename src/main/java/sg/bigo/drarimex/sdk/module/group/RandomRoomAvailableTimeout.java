/*
 * Expires a pending random room availability query by removing it from the manager's pending map
 * under lock and, if an int result listener was waiting, calling its onFailure with code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class RandomRoomAvailableTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    RandomRoomAvailableTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof IIntResultListener) {
            // Logged as a warning, unlike most sibling timeouts, with seqId shown unsigned; a
            // RemoteException from the listener is only printed.
            AppLog.w("lorlator-group-xhalo",
                    "[GroupManager]queryRandomRoomAvailable timeout seqId:" + (seqId & 0xffffffffL));
            try {
                IIntResultListener l = (IIntResultListener) uData.callback;
                l.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
