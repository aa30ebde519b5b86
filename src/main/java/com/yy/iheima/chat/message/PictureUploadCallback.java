/*
 * Handles the HTTP result of uploading one picture message. On success it reads a URL pair from
 * the response and checks that the value extracted from the URL matches the MD5 of the local file.
 * A match marks the message with status 1 and passes it on through MessageOutlet; a mismatch marks
 * it failed with status 11. On failure it reschedules itself through the sender's handler with a
 * growing delay until six retries or a two-minute window are used up, and then marks the message
 * failed. Each final outcome ends by reporting the state change to ChatMsgManager.
 */
package com.yy.iheima.chat.message;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

class PictureUploadCallback implements HttpHelper.ResultCallback {

    /**
     * Supplies the context used for status writes and the handler used to schedule retries.
     */
    final MediaMessageSender chatManager;

    final YYPictureMessage message;
    /**
     * Attempt state shared across retries. retries counts reschedules, and startedAt is compared
     * against SystemClock.uptimeMillis.
     */
    final MediaMessageSender.SendAttempt callback;
    final byte[] thumbnailBytes;

    PictureUploadCallback(final MediaMessageSender chatManager,
                          final YYPictureMessage message,
                          final MediaMessageSender.SendAttempt callback,
                          final byte[] thumbnailBytes) {
        this.chatManager = chatManager;

        this.message = message;
        this.callback = callback;
        this.thumbnailBytes = thumbnailBytes;
    }

    @Override
    public void onProgress(int status, int code) {
        BaseLogger.debug("media-manager", "http upload ing msg.id:"
                + message.id);
    }

    @Override
    public void onSuccess(int status, String responseBody) {
        Pair<String, String> utp = HttpHelper.parseUrlPair(responseBody);
        // Both the URL and the thumbnail URL must be non-empty, otherwise the upload is treated as
        // failed and an alert event is sent.
        if (utp != null && !TextUtils.isEmpty(utp.first)
                && !TextUtils.isEmpty(utp.second)) {
            String urlMd5 = HttpHelper.extractCallId(utp.first);
            String fileMd5 = FileUtil2.computeMd5(message.path);
            BaseLogger.verbose("media-manager", "[MD5] doUpdatePicture"
                    + " urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
            // The value extracted from the returned URL must equal the MD5 of the file at
            // message.path, so a response for different bytes is rejected.
            if (TextUtils.equals(urlMd5, fileMd5)) {
                BaseLogger.verbose("media-manager", "[MD5] doUpdatePicture"
                        + " urlMd5=fileMd5");
                // The status and URLs are set on the message before sendExitingPictureMsg, so it
                // is sent with them. A YYServiceUnboundException is only logged.
                message.status = 1;
                message.setUrlAndThumb(utp.first, utp.second);
                try {
                    MessageOutlet.sendExitingPictureMsg(message);
                } catch (YYServiceUnboundException e) {
                    BaseLogger.error("media-manager",
                            "sendExitingMsg error: " + e);
                }
                StatOutlet.reportError("uploadImageFile.MediaMsg.Picture");
            } else {
                BaseLogger.error("media-manager", "[MD5] doUpdatePicture"
                        + " failure! urlMd5!=fileMd5");
                // On a mismatch the failure status is set on the object and also written through
                // MessageUtils.updateMessageStatus.
                message.status = 11;
                MessageUtils.updateMessageStatus(chatManager.context, message,
                        11);
            }
        } else {
            message.status = 11;
            MessageUtils.updateMessageStatus(chatManager.context, message,
                    11);
            try {
                MessageOutlet.sendAlertEvent(11,
                        8, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        ChatMsgManager.getInstance().setMsgStateChange((YYMessage) message);
    }

    @Override
    public void onFailure(int status, String responseBody, Throwable error) {
        final long elapsedTime = SystemClock.uptimeMillis();
        // The delay is (r+1)(r+2) seconds for r earlier retries, capped at 10 s, which gives 2, 6,
        // 10, 10, 10 and 10 seconds.
        long retryDelay =
                (callback.retries + 1) * (callback.retries + 2) * 1000;
        retryDelay = Math.min(retryDelay, 10 * 1000L);
        // retry while under the attempt limit and within two minutes of the start
        if (callback.retries < 6 &&
                elapsedTime - callback.startedAt + retryDelay < 2 * 60 * 1000L) {
            ++callback.retries;
            // The retry task wraps this same callback, so retries and startedAt carry over to the
            // next attempt.
            chatManager.handler.postDelayed(new PictureUploadRetryTask(this),
                    retryDelay);
        } else {
            BaseLogger.debug("media-manager",
                    "upload file file failure, msg.id:" + message.id);
            // Once retries are used up, the message is marked failed with status 11 both through
            // MessageUtils and on the object. The state change is announced, the HTTP status is
            // reported as an error code and an alert event is sent.
            MessageUtils.updateMessageStatus(chatManager.context, message,
                    11);

            message.status = 11;
            ChatMsgManager.getInstance().setMsgStateChange((YYMessage) message);

            StatOutlet.reportErrorCode("uploadImageFile.MediaMsg.Picture", status);
            try {
                MessageOutlet.sendAlertEvent(11,
                        8,
                        0,
                        0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

}
