/*
 * Expires a pending kick request: the entry is removed from the manager's pending map under lock,
 * and if its payload is a kick request, the group id and sid go back to the dispatcher in a
 * KickUserResInfo with result code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.KickUserResInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

class KickGroupTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    KickGroupTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        // Removal happens once; a request already answered or expired yields null and nothing is
        // sent.
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GroupManager.KickRequest) {
            AppLog.e("lorlator-group-xhalo", "[GroupManager]startKickGroupTimeout timeout seqId:"
                    + (seqId & 0xffffffffL));
            try {
                GroupManager.KickRequest rData = (GroupManager.KickRequest) uData.callback;
                KickUserResInfo resInfo = new KickUserResInfo();
                resInfo.mGid = rData.groupId;
                resInfo.mSid = rData.sid;
                manager.callbackDispatcher.onKickResult(13, resInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
