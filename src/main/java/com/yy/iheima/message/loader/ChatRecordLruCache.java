/*
 * Size-bounded map from chat id to ChatMsgRecord. Its removal hook frees the messages of any
 * record pushed out by the size limit.
 */
package com.yy.iheima.message.loader;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.LruMap;

class ChatRecordLruCache extends LruMap<Long, ChatMsgRecord> {
    final ChatMsgManager owner;

    ChatRecordLruCache(ChatMsgManager owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, Long key, ChatMsgRecord oldValue, ChatMsgRecord newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        BaseLogger.verbose("ChatMsgManager_Impl", "mLruChatRecords entryRemoved, evicted=" + evicted + ", chatId=" + key);
        // Only evictions trim. An explicit remove or a replacement leaves the old record
        // untouched. The save limit is set to 0 and the messages are marked invalid before
        // trimMsgs runs.
        if (evicted && oldValue != null) {
            BaseLogger.verbose("ChatMsgManager_Impl", "mLruChatRecords entryRemoved oldValue triMsgs");
            oldValue.setSaveMaxMsgSize(0);
            oldValue.setMsgsValid(false);
            oldValue.trimMsgs();
        }
    }
}
