/*
 * Runnable that expires a pending group invitation. It removes the seqId entry from the manager's
 * pendingRequests, reports code 13 with the invite's gid and sid through
 * mGroupDBHandler.onGroupInviteResult, and files a stat report.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.svcapi.report.SvcRequest;

class InviteGroupTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    InviteGroupTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (req != null && (req.info instanceof GroupManager.InviteRequest)) {
            BaseLogger.error("lorlator-group", "[GroupManager]startInviteGroupTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                GroupManager.InviteRequest info = (GroupManager.InviteRequest) req.info;
                // Only gid and sid are copied from the InviteRequest into the result; no other
                // field is set here.
                InviteGroupResInfo resInfo = new InviteGroupResInfo();
                resInfo.mGid = info.gid;
                resInfo.mSid = info.sid;
                this.manager.mGroupDBHandler.onGroupInviteResult(13, resInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The report depends only on an entry being found, not on its type. A non-invite entry
        // still produces one.
        if (req != null) {
            // Built from fixed codes and tagged with seqId as an unsigned decimal string, so -1 is
            // sent as "4294967295".
            SvcRequest request = new SvcRequest(2, 1, 516227);
            request.putExtra("seqId", String.valueOf(((long) this.seqId) & 4294967295L));
            this.manager.mAppStatReporter.report(request);
        }
    }
}
