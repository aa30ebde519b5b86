/*
 * Marks groups as paused in the owner's pausedGroups map, each with a count of zero. It first adds
 * every group that has a stored timestamp, keyed by the value ChatUtils.combineToLong builds from
 * the group id and that timestamp, and then adds any extra ids passed in.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.HashSet;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;

class GroupCacheLoadTask implements Runnable {
    final HashSet groupIds;
    final GroupMsgCache owner;

    GroupCacheLoadTask(GroupMsgCache groupMsgCache, HashSet hashSet) {
        this.owner = groupMsgCache;
        this.groupIds = hashSet;
    }

    @Override
    public void run() {
        for (Map.Entry<Integer, Integer> entry : GroupDBUtils.getTimestamps(this.owner.context).entrySet()) {
            int gid = entry.getKey().intValue();
            this.owner.pausedGroups.put(Long.valueOf(ChatUtils.combineToLong(gid, entry.getValue().intValue())), Integer.valueOf(0));
        }
        // A null set adds nothing beyond the stored groups.
        if (this.groupIds != null) {
            for (Long id : (HashSet<Long>) this.groupIds) {
                this.owner.pausedGroups.put(id, Integer.valueOf(0));
            }
        }
    }
}
