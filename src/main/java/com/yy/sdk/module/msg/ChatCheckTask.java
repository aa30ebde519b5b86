package com.yy.sdk.module.msg;

/**
 * Runs a while after a group message arrived: the chat may be checked again later, and its last
 * message time is synced with the server now.
 */
class ChatCheckTask implements Runnable {
    final GroupMsgCache cache;
    final long chatId;

    ChatCheckTask(GroupMsgCache cache, long chatId) {
        this.cache = cache;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        // Removed first, so the chat no longer counts as scheduled when scheduleCheck runs for it.
        cache.scheduledChats.remove(Long.valueOf(chatId));
        cache.scheduleCheck(chatId);
    }
}
