package com.yy.iheima.chat.message;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.FileUtil2;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

/**
 * The upload of the picture of a rich message (a website's brief, a location's map): when the
 * returned url carries the file's md5, the url goes into the message, which is then sent; else
 * the message fails (status 11).
 */
abstract class ThumbnailUploadCallback extends RetryUploadCallback {
    final YYExpandMessage message;
    final String picPath;

    ThumbnailUploadCallback(MediaMessageSender sender, YYExpandMessage message, String picPath,
            MediaMessageSender.SendAttempt attempt, byte[] sessionKey) {
        super(sender, attempt, sessionKey);
        this.message = message;
        this.picPath = picPath;
    }

    /** Puts the uploaded picture's urls into the message's entity. */
    abstract void applyUrls(String url, String thumbUrl);

    @Override
    public void onSuccess(int statusCode, String body) {
        Pair<String, String> urls = HttpHelper.parseUrlPair(body);
        // The url's call id must equal the md5 of the local picture; a mismatch, like missing
        // urls, is a final failure with no retry.
        if (urls != null && !TextUtils.isEmpty(urls.first) && !TextUtils.isEmpty(urls.second)
                && TextUtils.equals(HttpHelper.extractCallId(urls.first), FileUtil2.computeMd5(picPath))) {
            message.status = 1;
            applyUrls(urls.first, urls.second);
            message.genMessageText();
            try {
                MessageOutlet.sendExitingExpandMsg(message);
            } catch (YYServiceUnboundException e) {
                BaseLogger.error("media-manager", "send uploaded message error: " + e);
            }
            ChatMsgManager.getInstance().setMsgStateChange(message);
        } else {
            giveUp(statusCode, null);
        }
    }

    @Override
    void giveUp(int statusCode, Throwable error) {
        BaseLogger.debug("media-manager", "upload picture failure, msg.id:" + message.id);
        message.status = 11;
        // The whole message is written back with the failed status.
        MessageUtils.updateMessage(sender.context, message);
        ChatMsgManager.getInstance().setMsgStateChange(message);
    }
}
