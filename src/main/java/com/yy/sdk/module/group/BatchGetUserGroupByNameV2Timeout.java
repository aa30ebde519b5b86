/*
 * Expires a batch name lookup. It removes the seqId entry from the manager's pendingRequests and,
 * if the entry holds a BatchUserGroupRequest, passes code 13 and the requested gids to that
 * request's callback.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.util.BaseLogger;

class BatchGetUserGroupByNameV2Timeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    BatchGetUserGroupByNameV2Timeout(GroupManager groupManager, int seq) {
        manager = groupManager;
        seqId = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest info = null;
        // Only the removal is locked; the callback runs after the lock is released.
        synchronized (manager.pendingRequests) {
            info = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (info != null) {
            Object info2 = info.info;
            if ((info2 instanceof GroupManager.BatchUserGroupRequest)) {
                // Masking with 4294967295L logs seqId as unsigned, so -1 prints as 4294967295.
                BaseLogger.i("lorlator-group", "[GroupManager]startBatchGetUserGroupByNameV2Timeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
                GroupManager.BatchUserGroupRequest ur = (GroupManager.BatchUserGroupRequest) info2;
                if (ur.callback != null) {
                    ur.callback.onGroupNames(13, ur.gids);
                }
            }
        }
    }
}
