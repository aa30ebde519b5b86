/*
 * Handles the result of uploading a website brief's thumbnail, then sends or fails that message. A
 * usable response gives two non-empty URLs, and the id taken from the first must match the local
 * file's MD5. The first URL then becomes the snapshot URL and the second the thumbnail URL, and
 * the message is sent. Mismatched or unparseable responses set status 11 and save the message,
 * while failed transfers are retried via WebsiteThumbnailRetryTask on the owner's handler with one
 * shared UploadRetryState until the count or time limit is reached.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityWebsite;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class WebsiteThumbnailUploadListener implements HttpFileTransfer.ResultCallback {

    final YYExpandMessage message;
    final String filePath;
    final MessageManager.UploadRetryState retryState;
    final byte[] data;
    final MessageManager owner;

    WebsiteThumbnailUploadListener(MessageManager owner,
                                   YYExpandMessage message, String filePath, MessageManager.UploadRetryState retryState, byte[] data) {
        this.owner = owner;
        this.message = message;
        this.filePath = filePath;
        this.retryState = retryState;
        this.data = data;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Progress is only logged; the byte counts are not used.
        LevelLogUtil.debug("media-manager", "http upload ing msg.id:" + message.id);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        Pair<String, String> pair = HttpFileTransfer.parseUrlPair(content);
        // Both URLs are required here because the website entity stores each of them.
        if (pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
            final String fileMd5 = NetworkUtil.computeFileMd5(filePath);
            final String urlMd5 = HttpFileTransfer.extractCallId(pair.first);
            LevelLogUtil.verbose("media-manager", "[MD5] doUpdateWebsiteBriefThumbnail urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
            // The id taken from the first URL must equal the local file's MD5; otherwise the
            // response is treated as belonging to other bytes and the message fails.
            if (TextUtils.equals(fileMd5, urlMd5)) {
                LevelLogUtil.verbose("media-manager", "[MD5] doUpdateWebsiteBriefThumbnail urlMd5=fileMd5");
                // The entity is parsed from the message's stored entity. Status 1 and both URLs
                // are set before genMessageText and sendExpandMessage run.
                final YYExpandMessageEntityWebsite entity = NetworkUtil.parseEntity(message.getmEntity(), YYExpandMessageEntityWebsite.class);
                // update message
                message.status = 1;
                entity.setWebsiteSnapshotUrl(pair.first);
                entity.setWebsiteThumbnailUrl(pair.second);
                try {
                    message.genMessageText();
                    MessageOutlet.sendExpandMessage(message);
                } catch (YYServiceUnboundException e) {
                    LevelLogUtil.error("media-manager", "sendExitingMsg error: " + e);
                }
                // This success event is reported after the send attempt, even when the service was
                // unbound and only an error was logged.
                StatReportOutlet.reportEvent("uploadImageFile.MediaMsg.Website");
            } else {
                LevelLogUtil.error("media-manager", "[MD5] doUpdateWebsiteBriefThumbnail failure! urlMd5!=fileMd5");

                // Status 11 is saved through MessageUtils.updateMessage; this MD5 mismatch path
                // sends no reportStat, unlike the unparseable-response path.
                message.status = 11;
                LevelLogUtil.debug("media-manager", "upload file file failure, msg.id:" + message.id);
                MessageUtils.updateMessage(owner.context, message);
            }
        } else {
            // upload response could not be parsed
            message.status = 11;
            LevelLogUtil.debug("media-manager", "upload file file failure, msg.id:" + message.id);
            MessageUtils.updateMessage(owner.context, message);
            try {
                MessageOutlet.reportStat(11, 6, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // Runs after every onSuccess outcome, whether the message was sent, mismatched or
        // unparseable.
        ChatHistoryLoader.getInstance().notifyMessageDeleted(message);
    }

    @Override
    public void onFailure(int statusCode, String content,
                          Throwable error) {
        // Delays run 2, 6, 10, 10, 10 and 10 seconds for retryCount 0 to 5. A retry is skipped
        // after six attempts or when it would start 120 s or more after startTime.
        final long current = SystemClock.uptimeMillis();
        // growing delay capped at 10s; give up after 6 retries or 2 minutes
        long delay = (retryState.retryCount + 1) * (retryState.retryCount + 2) * 1000;
        if (delay > 10000L) {
            delay = 10000L;
        }
        if (retryState.retryCount < 6 && current - retryState.startTime + delay < 120000L) {
            retryState.retryCount++;
            // The task re-enters doUpdateWebsiteBriefThumbnail with this listener's message, path,
            // data and retry state, so the count incremented above is what the next failure sees.
            owner.handler.postDelayed(new WebsiteThumbnailRetryTask(this), delay);
        } else {// upload file file failure
            // The final failure marks the message 11, saves it and notifies the history loader. It
            // then reports the last HTTP status code and a stat; an unbound service only prints
            // the trace.
            message.status = 11;
            LevelLogUtil.debug("media-manager", "upload file file failure, msg.id:" + message.id);
            MessageUtils.updateMessage(owner.context, message);
            ChatHistoryLoader.getInstance().notifyMessageDeleted(message);

            StatReportOutlet.reportEventWithCode("uploadImageFile.MediaMsg.Website", statusCode);
            try {
                MessageOutlet.reportStat(11, 6, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
