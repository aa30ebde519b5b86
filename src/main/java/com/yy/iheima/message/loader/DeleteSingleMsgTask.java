package com.yy.iheima.message.loader;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.OnChatMsgChangeListener;
import com.yy.sdk.util.BaseLogger;

/**
 * Deletes one message from the database and then from its chat's in-memory record, and tells the
 * listeners how many messages went.
 */
class DeleteSingleMsgTask implements Runnable {
    final ChatMsgManager owner;
    final ChatMsgRecord records;
    final YYMessage msg;

    DeleteSingleMsgTask(ChatMsgManager owner, YYMessage msg, ChatMsgRecord records) {
        this.owner = owner;
        this.msg = msg;
        this.records = records;
    }

    @Override
    public void run() {
        // The in-memory record changes only if the database delete succeeds.
        if (MessageUtils.deleteMessageById(this.owner.context, this.msg.id)) {
            ChatMsgRecord.MsgChangeSet changeSet = this.records.removeMsg(this.msg);
            // A null change set means the message was not in the record, so nobody is notified.
            if (changeSet != null) {
                // The record list is refreshed only when the chat's latest message was affected.
                if (changeSet.latestChanged) {
                    this.owner.notifyRecordDataChanged();
                }
                OnChatMsgChangeListener.ChatMsgChangeInfo info = new OnChatMsgChangeListener.ChatMsgChangeInfo();
                info.operate = OnChatMsgChangeListener.Operate.OPERATE_OTHER;
                                // The count comes from the change set, not a fixed 1.
                                info.removedCount = changeSet.removedMsgs.size();
                this.owner.notifyChatMsgChanged(this.msg.chatId, info);
                return;
            }
            return;
        }
        // A failed database delete is only logged; the record and listeners are left untouched.
        BaseLogger.error("ChatMsgManager_Impl", "deleteMsg error.");
    }
}
