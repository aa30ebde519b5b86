/*
 * When run, removes the pending request registered under seqId from the manager's pendingRequests,
 * holding that map's lock for the removal; no callback is invoked.
 */
package com.yy.sdk.module.group;

class GroupTimeoutNoop implements Runnable {
    final GroupManager manager;
    final int seqId;
    
    GroupTimeoutNoop(GroupManager groupManager, int seq) {
        manager = groupManager;
        seqId = seq;
    }
    
    @Override
    public void run() {
        GroupManager.PendingRequest info = null;
        synchronized (manager.pendingRequests) {
            info = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (info != null && (info.info instanceof GroupManager.LeaveRequest)) {
        }
    }
}
