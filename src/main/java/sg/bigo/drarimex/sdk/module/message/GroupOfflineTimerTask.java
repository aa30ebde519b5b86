/*
 * Runs on the owner's handler while groups are paused. Each run adds one to every paused group's
 * count, keeps groups still below 20 and requests a sync for each group that reaches 20. It then
 * swaps in the new map as pausedGroups. While any group remains, timeoutTask is posted again one
 * second later; otherwise all chat requests are cleared.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class GroupOfflineTimerTask implements Runnable {
    final GroupMsgCache owner;

    GroupOfflineTimerTask(GroupMsgCache groupMsgCache) {
        this.owner = groupMsgCache;
    }

    @Override
    public void run() {
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache mGroupOfflineTimerTask");
        Map<Long, Integer> pausedGroups = new HashMap();
        Map<Long, Integer> execChatIds = new HashMap();
        for (Map.Entry<Long, Integer> entry : this.owner.pausedGroups.entrySet()) {
            // Example: a count of 19 becomes 20, so that group leaves the map and is synced, while
            // a group added at 0 is synced on the twentieth run.
            Integer time = Integer.valueOf(entry.getValue().intValue() + 1);
            if (time.intValue() < 20) {
                pausedGroups.put(entry.getKey(), time);
            } else {
                execChatIds.put(entry.getKey(), time);
            }
        }
        this.owner.pausedGroups = pausedGroups;
        for (Map.Entry<Long, Integer> entry : execChatIds.entrySet()) {
            this.owner.requestGroupSync(entry.getKey().longValue());
        }
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache mGroupOfflineTimerTask size:" + this.owner.pausedGroups.size());
        if (this.owner.pausedGroups.size() > 0) {
            // Removing callbacks first keeps only one pending post of timeoutTask.
            this.owner.handler.removeCallbacks(this.owner.timeoutTask);
            this.owner.handler.postDelayed(this.owner.timeoutTask, 1000);
            return;
        }
        this.owner.requestSender.clearChatRequests(0L, true);
    }
}
