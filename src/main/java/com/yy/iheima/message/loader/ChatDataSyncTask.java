package com.yy.iheima.message.loader;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;

class ChatDataSyncTask implements Runnable {
    final ChatMsgManager owner;

    ChatDataSyncTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MessageUtils.deleteNonSystemMessages(this.owner.context);
        // Runs after the non-system messages are gone: every chat but the system ones keeps its row
        // with its last message and unread counts reset.
        ChatUtils.clearExceptChats(this.owner.context, MessageUtils.SYSTEM_CHAT_IDS);
    }
}
