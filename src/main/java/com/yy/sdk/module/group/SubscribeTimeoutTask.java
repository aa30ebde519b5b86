/*
 * Handles an alias request that got no reply. It claims the pending entry for the sequence id and,
 * if the entry holds an AliasRequest, reports code 13 to the group DB handler with that request's
 * gid and alias.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

class SubscribeTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    SubscribeTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.manager.pendingRequests) {
            // Taking the entry under the map's lock keeps a reply and this timeout from both
            // acting on one request.
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.info instanceof GroupManager.AliasRequest)) {
            GroupManager.AliasRequest req = (GroupManager.AliasRequest) request.info;
            try {
                // Passes back the alias that was requested, along with the failure code.
                this.manager.mGroupDBHandler.onGroupAnnouncementChanged(13, req.gid, req.alias);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }
}
