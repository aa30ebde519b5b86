/*
 * Sends a website-link message after the owner's performSendMsg accepts it. The entity's brief
 * picture is resized and the message text regenerated before sendWebsite assigns the id. There is
 * no resend branch, so every accepted run sends the message anew.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityWebsite;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.ChatMsgService;
import com.yy.sdk.util.BaseLogger;

class SendWebsiteMsgTask implements Runnable {
    final ChatMsgManager owner;
    final ChatMsgService.WebsiteSendCallback callback;
    final YYExpandMessage msg;

    SendWebsiteMsgTask(ChatMsgManager owner, YYExpandMessage msg, ChatMsgService.WebsiteSendCallback callback) {
        this.owner = owner;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.owner.performSendMsg(this.msg)) {
            ((YYExpandMessageEntityWebsite) this.msg.getmEntity()).resizeWebsiteBriefPic();
            this.msg.genMessageText();
            this.msg.id = MediaMessageSender.getInstance().sendWebsite(this.msg, false);
            // The callback gets the message right after sendWebsite, before the id is checked, so
            // it may see an id of 0 or less.
            if (this.callback != null) {
                this.callback.onMessageSent(this.msg);
            }
            // For a nonpositive id, a new instance from the content with status 5 is reported and
            // the method returns before updateChatLastMsg.
            if (this.msg.id <= 0) {
                YYMessage failedMsg = YYMessage.getInstance(this.msg.content);
                failedMsg.status = 5;
                this.owner.performSendMsg(failedMsg);
                return;
            }
            ChatUtils.updateChatLastMsg(this.owner.context, this.msg);
            this.owner.performSendMsg(this.msg);
        } else {
            BaseLogger.error("ChatMsgManager_Impl", "sendWebsiteMsg return, performSendMsg is false.");
        }
    }
}
