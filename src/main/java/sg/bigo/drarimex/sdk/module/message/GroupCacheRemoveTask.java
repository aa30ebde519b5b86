/*
 * Posts the owner's group task for one chat, then removes that chat from the owner's
 * scheduledGroups map.
 */
package sg.bigo.drarimex.sdk.module.message;

class GroupCacheRemoveTask implements Runnable {
    final long chatId;
    final GroupMsgCache owner;

    GroupCacheRemoveTask(GroupMsgCache groupMsgCache, long chatId) {
        this.owner = groupMsgCache;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        this.owner.postGroupTask(this.chatId);
        this.owner.scheduledGroups.remove(Long.valueOf(this.chatId));
    }
}
