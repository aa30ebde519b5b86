/*
 * Handles a subscribe-number request that got no reply. It claims the pending entry and, if the
 * entry holds a Long, reports code 13 to the group DB handler with that value and a count of 0.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.SdkLog;

class SubscribeNumTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    SubscribeNumTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.manager.pendingRequests) {
            // Only one remover can take this seqId, so a reply already handled leaves null here
            // and nothing is reported.
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.info instanceof Long)) {
            SdkLog.v("lorlator-group", "[GroupManager]startSubscribeNumTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                // The Long stored with the request is the value passed back, together with a zero
                // number.
                this.manager.mGroupDBHandler.onSubscribeNumResult((byte) 13, ((Long) request.info).longValue(), 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
