/*
 * Sends or resends a video message through MediaMessageSender after the owner's performSendMsg
 * accepts it. A positive id goes to resendVideo. Otherwise sendVideo assigns the id, and only a
 * positive id updates the chat's last message and reports the video again.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.sdk.util.BaseLogger;

class SendVideoMsgTask implements Runnable {
    final ChatMsgManager owner;
    final YYVideoMessage videoMsg;

    SendVideoMsgTask(ChatMsgManager owner, YYVideoMessage videoMsg) {
        this.owner = owner;
        this.videoMsg = videoMsg;
    }

    @Override
    public void run() {
        // When performSendMsg returns false, nothing is sent and only an error is logged.
        if (this.owner.performSendMsg(this.videoMsg)) {
            if (this.videoMsg.id > 0) {
                MediaMessageSender.getInstance().resendVideo(this.videoMsg);
            } else {
                this.videoMsg.id = MediaMessageSender.getInstance().sendVideo(this.videoMsg);
                // For a nonpositive id, a new instance from the content with status 5 is reported
                // in place of the video. The early return skips updateChatLastMsg.
                if (this.videoMsg.id <= 0) {
                    YYMessage failedMsg = YYMessage.getInstance(this.videoMsg.content);
                    failedMsg.status = 5;
                    this.owner.performSendMsg(failedMsg);
                    return;
                }
                ChatUtils.updateChatLastMsg(this.owner.context, this.videoMsg);
                this.owner.performSendMsg(this.videoMsg);
            }
        } else {
            BaseLogger.error("ChatMsgManager_Impl", "sendVideoMsg return, performSendMsg is false.");
        }
    }
}
