package com.yy.iheima.chat.message;

import android.text.TextUtils;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

/**
 * The upload of a voice or video file: its url goes into the message, which is then sent; a
 * failed upload marks the message failed (status 11).
 */
class MediaUploadCallback extends RetryUploadCallback {
    final YYMediaMessage message;
    final String mimeType;

    MediaUploadCallback(MediaMessageSender sender, YYMediaMessage message, MediaMessageSender.SendAttempt attempt,
            byte[] sessionKey, String mimeType) {
        super(sender, attempt, sessionKey);
        this.message = message;
        this.mimeType = mimeType;
    }

    @Override
    public void onSuccess(int statusCode, String body) {
        // An answer without a url is handled as a final failure, with no retry.
        String url = HttpHelper.extractUrlFromJson(body);
        if (TextUtils.isEmpty(url)) {
            giveUp(statusCode, null);
            return;
        }
        // Status and url are set before the send, so the sent message carries the url.
        message.status = 1;
        message.setUrl(url);
        try {
            // The specific types go first; any other media message is sent the general way.
            if (message instanceof YYVoiceMessage) {
                MessageOutlet.sendExitingVoiceMsg((YYVoiceMessage) message);
            } else if (message instanceof YYVideoMessage) {
                MessageOutlet.sendExitingVideoMsg((YYVideoMessage) message);
            } else {
                MessageOutlet.sendExitingMediaMsg(message);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error("media-manager", "send uploaded media error: " + e);
        }
        ChatMsgManager.getInstance().setMsgStateChange(message);
    }

    @Override
    void retry() {
        // The same attempt is passed on, so its retry count and start time carry over.
        sender.uploadMedia(sessionKey, message, mimeType, attempt);
    }

    @Override
    void giveUp(int statusCode, Throwable error) {
        BaseLogger.debug("media-manager", "upload media failure, msg.id:" + message.id);
        message.status = 11;
        // The failed status goes into the stored message as well as into the object.
        MessageUtils.updateMessageStatus(sender.context, message, 11);
        ChatMsgManager.getInstance().setMsgStateChange(message);
    }
}
