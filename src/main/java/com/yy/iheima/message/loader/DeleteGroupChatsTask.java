package com.yy.iheima.message.loader;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;

import java.util.List;

/**
 * Deletes the messages and the chat rows of the given group chats.
 */
class DeleteGroupChatsTask implements Runnable {
    final ChatMsgManager owner;
    final List<Long> chatIds;

    DeleteGroupChatsTask(ChatMsgManager owner, List<Long> chatIds) {
        this.owner = owner;
        this.chatIds = chatIds;
    }

    @Override
    public void run() {
        if (chatIds.isEmpty()) {
            return;
        }
        // The messages of all the chats go in one call; the chat rows then go one by one.
        MessageUtils.deleteChatsByIds(owner.context, chatIds);
        for (Long chatId : chatIds) {
            ChatUtils.deleteChat(owner.context, chatId);
        }
    }
}
