/*
 * Sends or resends a picture message through MediaMessageSender after the owner's performSendMsg
 * accepts it. A positive id goes to resendPicture. Otherwise sendPicture assigns the id, and a
 * positive id both updates the chat's last message and reports the message again.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.content.ChatUtils;
import com.yy.sdk.util.BaseLogger;

class SendPictureMsgTask implements Runnable {
    final ChatMsgManager owner;
    final YYPictureMessage picMsg;

    SendPictureMsgTask(ChatMsgManager owner, YYPictureMessage picMsg) {
        this.owner = owner;
        this.picMsg = picMsg;
    }

    @Override
    public void run() {
        // When performSendMsg returns false, nothing is sent and only an error is logged.
        if (this.owner.performSendMsg(this.picMsg)) {
            if (this.picMsg.id > 0) {
                MediaMessageSender.getInstance().resendPicture(this.picMsg);
            } else {
                this.picMsg.id = MediaMessageSender.getInstance().sendPicture(this.picMsg);
                // For a nonpositive id, a new instance from the content with status 5 is reported
                // in place of the picture. The early return skips updateChatLastMsg.
                if (this.picMsg.id <= 0) {
                    YYMessage failedMsg = YYMessage.getInstance(this.picMsg.content);
                    failedMsg.status = 5;
                    this.owner.performSendMsg(failedMsg);
                    return;
                }
                ChatUtils.updateChatLastMsg(this.owner.context, this.picMsg);
                this.owner.performSendMsg(this.picMsg);
            }
        } else {
            BaseLogger.error("ChatMsgManager_Impl", "sendPictureMsg return, performSendMsg is false.");
        }
    }
}
