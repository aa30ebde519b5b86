/*
 * Runnable that removes one chat from storage through the owner's context. It deletes the chat's
 * messages first, then the chat row itself.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;

class DeleteChatDataTask implements Runnable {
    final ChatMsgManager owner;
    final long chatId;

    DeleteChatDataTask(ChatMsgManager owner, long chatId) {
        this.owner = owner;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        MessageUtils.deleteChatMessages(this.owner.context, this.chatId);
        ChatUtils.deleteChat(this.owner.context, this.chatId);
    }
}
