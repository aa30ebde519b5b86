/*
 * Sends or resends a location message through MediaMessageSender after the owner's performSendMsg
 * accepts it. A message with a positive id goes to resendLocation. Otherwise sendLocation assigns
 * the id, and the chat's last message is updated only when that id is positive.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;

class SendLocationMsgTask implements Runnable {
    final ChatMsgManager owner;
    final YYExpandMessage msg;

    SendLocationMsgTask(ChatMsgManager owner, YYExpandMessage msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        // A false result from performSendMsg ends the run with only an error log.
        if (this.owner.performSendMsg(this.msg)) {
            if (this.msg.id > 0) {
                MediaMessageSender.getInstance().resendLocation(this.msg);
            } else {
                this.msg.id = MediaMessageSender.getInstance().sendLocation(this.msg);
                // A nonpositive id builds failedMsg, a new instance from the content with status
                // 5, and reports it. The method then returns before updateChatLastMsg and the
                // second report of this.msg.
                if (this.msg.id <= 0) {
                    YYMessage failedMsg = YYMessage.getInstance(this.msg.content);
                    failedMsg.status = 5;
                    this.owner.performSendMsg(failedMsg);
                    return;
                }
                ChatUtils.updateChatLastMsg(this.owner.context, this.msg);
                this.owner.performSendMsg(this.msg);
            }
        } else {
            BaseLogger.error("ChatMsgManager_Impl", "sendLocationMsg return, performSendMsg is false.");
        }
    }
}
