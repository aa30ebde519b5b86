/*
 * Expires a pending group invite. After taking the entry from the manager's pending map under
 * lock, an invite payload becomes an InviteGroupResInfo with the group id and sid, sent to the
 * dispatcher with result code 13. Any entry that was still pending is then reported as an event
 * tagged with its unsigned seqId, even when its payload is another type.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

class InviteGroupTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    InviteGroupTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GroupManager.InviteRequest) {
            AppLog.e("lorlator-group-xhalo", "[GroupManager]startInviteGroupTimeout timeout seqId:"
                    + (seqId & 0xffffffffL));
            try {
                GroupManager.InviteRequest rData = (GroupManager.InviteRequest) uData.callback;
                // Only gid and sid are filled; the other result fields keep their defaults.
                InviteGroupResInfo resInfo = new InviteGroupResInfo();
                resInfo.mGid = rData.groupId;
                resInfo.mSid = rData.sid;
                manager.callbackDispatcher.onInviteResult(13, resInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (uData != null) {
            SvcRequest svcRequest = new SvcRequest(2,
                    1,
                    729987);
            svcRequest.putParam("seqId", String.valueOf(seqId & 0xffffffffL));
            manager.eventReporter.report(svcRequest);
        }
    }

}
