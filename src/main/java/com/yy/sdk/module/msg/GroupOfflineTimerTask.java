/*
 * Ages the owner's pending group fetches by one tick per run. Each count is incremented, counts
 * still below 20 go into a freshly built map that replaces pendingFetches, and groups reaching 20
 * get scheduleFetch. While any remain, the owner's cleanupTask is reposted one second later; once
 * the map is empty, the protocol client is told it is idle.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;
import java.util.Map;

class GroupOfflineTimerTask implements Runnable {
    final GroupMsgCache owner;

    GroupOfflineTimerTask(GroupMsgCache groupMsgCache) {
        this.owner = groupMsgCache;
    }

    @Override
    public void run() {
        BaseLogger.verbose("", "GroupMsgCache mGroupOfflineTimerTask");
        Map<Long, Integer> pendingMap = new HashMap();
        Map<Long, Integer> needFetchMap = new HashMap();
        for (Map.Entry<Long, Integer> entry : this.owner.pendingFetches.entrySet()) {
            Integer pendingRetry = Integer.valueOf(entry.getValue().intValue() + 1);
            // An entry stored as 19 becomes 20 here and is fetched, while one stored as 18 becomes
            // 19 and waits.
            if (pendingRetry.intValue() < 20) {
                pendingMap.put(entry.getKey(), pendingRetry);
            } else {
                needFetchMap.put(entry.getKey(), pendingRetry);
            }
        }
        this.owner.pendingFetches = pendingMap;
        for (Map.Entry<Long, Integer> entry2 : needFetchMap.entrySet()) {
            this.owner.scheduleFetch(entry2.getKey().longValue());
        }
        BaseLogger.verbose("", "GroupMsgCache mGroupOfflineTimerTask size:" + this.owner.pendingFetches.size());
        if (this.owner.pendingFetches.size() > 0) {
            this.owner.handler.removeCallbacks(this.owner.cleanupTask);
            this.owner.handler.postDelayed(this.owner.cleanupTask, 1000);
            return;
        }
        this.owner.protocolClient.notifyIdle(0, true);
    }
}
