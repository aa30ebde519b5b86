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
        // Runs after the non-system messages are gone, so only the system chat ids are saved back
        // as groups.
        ChatUtils.saveGroups(this.owner.context, MessageUtils.SYSTEM_CHAT_IDS);
    }
}
