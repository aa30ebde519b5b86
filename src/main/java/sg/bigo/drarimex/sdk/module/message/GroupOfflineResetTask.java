package sg.bigo.drarimex.sdk.module.message;

import java.util.HashSet;

/**
 * Runs on the cache's thread when the offline messages of some groups are to be fetched: holds
 * back the live messages of those groups until their offline messages are in (or the offline
 * timer gives up on them), and restarts that timer.
 */
class GroupOfflineResetTask implements Runnable {
    final GroupMsgCache owner;
    final HashSet<Long> groupIds;

    GroupOfflineResetTask(GroupMsgCache owner, HashSet<Long> groupIds) {
        this.owner = owner;
        this.groupIds = groupIds;
    }

    @Override
    public void run() {
        // A null set only restarts the timer.
        if (groupIds != null) {
            for (Long gid : groupIds) {
                owner.pausedGroups.put(gid, 0);
            }
        }
        // Removing first restarts the 1000 ms wait rather than adding a second timer.
        owner.handler.removeCallbacks(owner.timeoutTask);
        owner.handler.postDelayed(owner.timeoutTask, 1000);
    }
}
