/*
 * Runnable that deletes all messages stored under chatId, then clears that chat's recorded last
 * message, both through the owning ChatMsgManager's context.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;

class DeleteMsgTask implements Runnable {
    final ChatMsgManager owner;
    final long chatId;

    DeleteMsgTask(ChatMsgManager owner, long chatId) {
        this.owner = owner;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        MessageUtils.deleteChatMessages(owner.context, chatId);
        ChatUtils.removeChatLastMsg(owner.context, chatId);
    }
}
