package com.yy.iheima.message.loader;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;

/**
 * A stored message changed: it is read again and put in place of the one held.
 */
class UpdateMsgTask implements Runnable {
    final ChatMsgManager owner;
    final long msgId;
    final long chatId;

    UpdateMsgTask(ChatMsgManager owner, long msgId, long chatId) {
        this.owner = owner;
        this.msgId = msgId;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        YYMessage msg = MessageUtils.getMessageById(owner.context, msgId);
        // If the message is gone or now belongs to another chat, this is logged and nothing is
        // changed.
        if (msg == null || msg.chatId != chatId) {
            BaseLogger.error("ChatMsgManager_Impl", "updateMsg, no message " + msgId + " in chat " + chatId);
            return;
        }
        owner.addMsg(msg);
    }
}
