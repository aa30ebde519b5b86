/*
 * Sends or resends a voice message through MediaMessageSender after the owner's performSendMsg
 * accepts it. A positive id goes to resendVoice. Otherwise sendVoice assigns the id, and only a
 * positive id updates the chat's last message and reports the voice message again.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.sdk.util.BaseLogger;

class SendVoiceMsgTask implements Runnable {
    final ChatMsgManager owner;
    final YYVoiceMessage voiceMsg;

    SendVoiceMsgTask(ChatMsgManager owner, YYVoiceMessage voiceMsg) {
        this.owner = owner;
        this.voiceMsg = voiceMsg;
    }

    @Override
    public void run() {
        // When performSendMsg returns false, nothing is sent and only an error is logged.
        if (this.owner.performSendMsg(this.voiceMsg)) {
            if (this.voiceMsg.id > 0) {
                MediaMessageSender.getInstance().resendVoice(this.voiceMsg);
            } else {
                this.voiceMsg.id = MediaMessageSender.getInstance().sendVoice(this.voiceMsg);
                // For a nonpositive id, a new instance from the content with status 5 is reported
                // in place of the voice message. The early return skips updateChatLastMsg.
                if (this.voiceMsg.id <= 0) {
                    YYMessage failedMsg = YYMessage.getInstance(this.voiceMsg.content);
                    failedMsg.status = 5;
                    this.owner.performSendMsg(failedMsg);
                    return;
                }
                ChatUtils.updateChatLastMsg(this.owner.context, this.voiceMsg);
                this.owner.performSendMsg(this.voiceMsg);
            }
        } else {
            BaseLogger.error("ChatMsgManager_Impl", "sendVoiceMsg return, performSendMsg is false.");
        }
    }
}
