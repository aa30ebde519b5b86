/*
 * Handles a create-group request that got no reply. It claims the pending entry for the sequence
 * id, reports code 13 with a CreateGroupResInfo carrying only the requested group number, and then
 * sends a stat report with the unsigned seqId. Both steps are skipped if the entry was already
 * removed.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.util.SdkLog;

class CreateGroupTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    CreateGroupTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.manager.pendingRequests) {
            // Removing under the map's lock means this task and any other remover of the same
            // seqId cannot both get the entry.
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.info instanceof GroupManager.CreateGroupRequest)) {
            SdkLog.e("lorlator-group", "[GroupManager]startCreateGroupTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                GroupManager.CreateGroupRequest createGroupRequest = (GroupManager.CreateGroupRequest) request.info;
                // Only mGroupNo is filled from the request; every other field stays as the
                // constructor leaves it.
                CreateGroupResInfo info = new CreateGroupResInfo();
                info.mGroupNo = createGroupRequest.groupNo;
                this.manager.mGroupDBHandler.onGroupCreated(13, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The stat report goes out for any entry that was still pending under this seqId, even one
        // whose info is not a CreateGroupRequest.
        if (request != null) {
            sg.bigo.svcapi.report.SvcRequest req = new sg.bigo.svcapi.report.SvcRequest(2, 1, 514947);
            req.putExtra("seqId", String.valueOf(((long) this.seqId) & 4294967295L));
            this.manager.mAppStatReporter.report(req);
        }
    }
}
