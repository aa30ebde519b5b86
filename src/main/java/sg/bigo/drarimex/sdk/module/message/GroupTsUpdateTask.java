/*
 * Raises the chat's cached last-text timestamp to the given value, and creates the entry if it is
 * absent. An older or equal value is ignored: with 400 cached, 500 is stored but 300 is not.
 */
package sg.bigo.drarimex.sdk.module.message;

class GroupTsUpdateTask implements Runnable {
    final long chatId;
    final GroupMsgCache owner;
    final long timestamp;

    GroupTsUpdateTask(GroupMsgCache groupMsgCache, long chatId, long timestamp) {
        this.owner = groupMsgCache;
        this.chatId = chatId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        Long cur = this.owner.lastTextTimes.get(Long.valueOf(this.chatId));
        if (cur == null || cur.longValue() < this.timestamp) {
            this.owner.lastTextTimes.put(Long.valueOf(this.chatId), Long.valueOf(this.timestamp));
        }
    }
}
