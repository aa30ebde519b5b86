/*
 * Expires a pending user group lookup by name. After removing it from the manager's pending map
 * under lock, the failure route depends on the request's appId: 3 sends code 13 with no groups to
 * the dispatcher, 0 notifies member state for the request's uid, and any other appId gets no call.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.UserGroupInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

class UserGroupByNameTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    UserGroupByNameTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GroupManager.UserNameRequest) {
            AppLog.e("lorlator-group-xhalo", "[GroupManager]startGetUserGroupByNameV2Timeout timeout seqId:"
                    + (seqId & 0xffffffffL));
            GroupManager.UserNameRequest rData = (GroupManager.UserNameRequest) uData.callback;
            try {
                if (rData.appId == 3) {
                    // Casting null picks the UserGroupInfo[] overload of onUserGroupsEvent.
                    manager.callbackDispatcher.onUserGroupsEvent(13, (UserGroupInfo[]) null);
                } else if (rData.appId == 0) {
                    manager.notifyMemberState(13, rData.uid);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
