/*
 * Handles the timeout of a create-group request. It claims the pending entry under the map's lock,
 * so the timeout acts at most once per sequence id. A CreateRequest entry produces a created-group
 * callback built from the saved app id and group number. Any claimed entry, whatever its type, is
 * also reported as an event.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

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
        synchronized(manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (request != null && (request.callback instanceof GroupManager.CreateRequest)) {
            AppLog.warn("lorlator-group-xhalo", "[GroupManager]startCreateGroupTimeout timeout seqId:" + (((long)seqId) & 0xffffffffL));
            try {
                /* use saved params to callback as the failed result */
                GroupManager.CreateRequest cRequest = (GroupManager.CreateRequest)request.callback;
                // Only the app id and group number are set, and every other field of the result
                // keeps its default.
                CreateGroupResInfo resInfo = new CreateGroupResInfo();
                resInfo.attr = cRequest.appId;
                resInfo.mGroupNo = cRequest.groupNo;
                manager.callbackDispatcher.onGroupCreated(13, resInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (request != null) {
            SvcRequest svcRequest = new SvcRequest(2, 1, 514947);
            // The seqId extra is sent as its unsigned decimal string, so -1 becomes "4294967295".
            svcRequest.putExtra("seqId", String.valueOf(((long)seqId) & 0xffffffffL));
            manager.eventReporter.report(svcRequest);
        }
    }
}
