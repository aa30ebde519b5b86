/*
 * Raises the cache's last text time for one chat to msgTime only when that is later, so the stored
 * value never moves backwards; a chat with no entry simply gets msgTime.
 */
package com.yy.sdk.module.msg;

class LastTimeUpdateTask implements Runnable {
    final GroupMsgCache cache;
    final long chatId;
    final long msgTime;

    LastTimeUpdateTask(GroupMsgCache cache, long chatId, long msgTime) {
        this.cache = cache;
        this.chatId = chatId;
        this.msgTime = msgTime;
    }

    @Override
    public void run() {
        Long current = cache.lastTextTimes.get(this.chatId);
        if (current == null || current.longValue() < this.msgTime) {
            cache.lastTextTimes.put(this.chatId, this.msgTime);
        }
    }
}
