/*
 * Sends an album picture message, or on a retry hands it back to the upload queue, after the
 * owner's performSendMsg accepts it. A positive id routes the message to AlbumUploadManager, with
 * the callback set as its listener. Otherwise sendAlbumMessage assigns the id, and only a positive
 * id updates the chat's last message.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.chat.message.AlbumUploadManager;
import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;

class SendPictureAlbumMsgTask implements Runnable {
    final ChatMsgManager owner;
    final AlbumUploadManager.UploadCallback callback;
    final YYExpandMessage msg;

    SendPictureAlbumMsgTask(ChatMsgManager owner, YYExpandMessage msg, AlbumUploadManager.UploadCallback callback) {
        this.owner = owner;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.owner.performSendMsg(this.msg)) {
            if (this.msg.id > 0) {
                // The listener is set before addAlbumMessage, so the callback is in place when the
                // message is queued.
                AlbumUploadManager.getInstance(this.owner.context).setListener(this.callback);
                AlbumUploadManager.getInstance(this.owner.context).addAlbumMessage(this.msg);
            } else {
                // The callback is passed into sendAlbumMessage so progress reaches the caller.
                this.msg.id = MediaMessageSender.getInstance().sendAlbumMessage(this.msg, false, this.callback);
                // A nonpositive id builds failedMsg, a new instance from the content with status
                // 5, and reports it through performSendMsg. It then returns before
                // updateChatLastMsg.
                if (this.msg.id <= 0) {
                    YYMessage failedMsg = YYMessage.getInstance(this.msg.content);
                    failedMsg.status = 5;
                    this.owner.performSendMsg(failedMsg);
                    return;
                }
                // Only a send with a positive id records this message as the chat's last one and
                // reports it again through performSendMsg.
                ChatUtils.updateChatLastMsg(this.owner.context, this.msg);
                this.owner.performSendMsg(this.msg);
            }
        } else {
            BaseLogger.error("ChatMsgManager_Impl", "sendPictureAlbumMsg return, performSendMsg is false.");
        }
    }
}
