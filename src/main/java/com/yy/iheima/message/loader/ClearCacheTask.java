/*
 * Runnable that deletes all non-system messages, then all chats outside
 * MessageUtils.SYSTEM_CHAT_IDS, using the owning ChatMsgManager's context.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;

class ClearCacheTask implements Runnable {
    final ChatMsgManager owner;

    ClearCacheTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MessageUtils.deleteNonSystemMessages(owner.context);
        ChatUtils.deleteExceptChats(owner.context, MessageUtils.SYSTEM_CHAT_IDS);
    }
}
