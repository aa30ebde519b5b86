/*
 * Handles the result of uploading a location message's thumbnail, then sends or fails that
 * message. A successful response must yield two non-empty URLs, and the id taken from the first
 * must equal the MD5 of the local file. Only then is the first URL stored as the thumbnail and the
 * message sent; a mismatch or an unparseable response sets status 11 and saves the message. Failed
 * transfers are retried through LocationThumbnailRetryTask on the owner's handler with one shared
 * UploadRetryState until the count or time limit ends them.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class LocationThumbnailUploadListener implements HttpFileTransfer.ResultCallback {

    final YYExpandMessage message;
    final String filePath;
    final MessageManager.UploadRetryState retryState;
    final byte[] data;
    final MessageManager owner;

    LocationThumbnailUploadListener(MessageManager owner,
                                    YYExpandMessage message, String filePath, MessageManager.UploadRetryState retryState, byte[] data) {
        this.owner = owner;
        this.message = message;
        this.filePath = filePath;
        this.retryState = retryState;
        this.data = data;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Progress is only logged; nothing is computed from the byte counts or passed on.
        LevelLogUtil.debug("media-manager", "http upload ing msg.id:" + message.id);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        Pair<String, String> pair = HttpFileTransfer.parseUrlPair(content);
        // Both URLs must be non-empty, even though only the first is used below.
        if (pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
            final String fileMd5 = NetworkUtil.computeFileMd5(filePath);
            final String urlMd5 = HttpFileTransfer.extractCallId(pair.first);
            LevelLogUtil.verbose("media-manager", "[MD5] doUpdateLocationThumbnail urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
            // Comparing the MD5 ties the server's answer to this file; a response for other bytes
            // falls to the else branch and fails the message.
            if (TextUtils.equals(fileMd5, urlMd5)) {
                LevelLogUtil.verbose("media-manager", "[MD5] doUpdateLocationThumbnail urlMd5=fileMd5");
                // After the entity is parsed from the message's stored entity, the status is set
                // to 1 and the thumbnail URL to the first response URL. Both happen before
                // genMessageText and sendExpandMessage run.
                final YYExpandMessageEntityLocation entity = NetworkUtil.parseEntity(message.getmEntity(), YYExpandMessageEntityLocation.class);
                // update message
                message.status = 1;
                entity.mThumbmailUrl = pair.first;

                try {
                    message.genMessageText();
                    MessageOutlet.sendExpandMessage(message);
                } catch (YYServiceUnboundException e) {
                    LevelLogUtil.error("media-manager", "sendExitingMsg error: " + e);
                }
                // This success event is reported after the send attempt, whether or not the
                // service was bound.
                StatReportOutlet.reportEvent("uploadImageFile.MediaMsg.Location");
            } else {
                LevelLogUtil.error("media-manager", "[MD5] doUpdateLocationThumbnail failure! urlMd5!=fileMd5");

                // Status 11 is saved through MessageUtils.updateMessage, but on this MD5 mismatch
                // path no reportStat is sent, unlike the unparseable-response path.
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
        // Runs after every onSuccess outcome: sent, MD5 mismatch or unparseable response.
        ChatHistoryLoader.getInstance().notifyMessageDeleted(message);
    }

    @Override
    public void onFailure(int statusCode, String content,
                          Throwable error) {
        // Same schedule as the image retry: delays of 2, 6, 10, 10, 10 and 10 seconds for
        // retryCount 0 to 5. No retry once six have run or once the next would start 120 s or more
        // after startTime.
        final long current = SystemClock.uptimeMillis();
        // growing delay capped at 10s; give up after 6 retries or 2 minutes
        long delay = (retryState.retryCount + 1) * (retryState.retryCount + 2) * 1000;
        if (delay > 10000L) {
            delay = 10000L;
        }
        if (retryState.retryCount < 6 && current - retryState.startTime + delay < 120000L) {
            retryState.retryCount++;
            // The retry task re-enters doUpdatePicture with this listener's fields, so the message
            // and retry state stay the same objects across attempts.
            owner.handler.postDelayed(new LocationThumbnailRetryTask(this), delay);
        } else {// upload file file failure
            // On giving up, the message is marked 11 and saved, the history loader is notified,
            // and the last status code is reported. In onFailure the notification happens only on
            // this final path, not on each retry.
            message.status = 11;
            LevelLogUtil.debug("media-manager", "upload file file failure, msg.id:" + message.id);
            MessageUtils.updateMessage(owner.context, message);
            ChatHistoryLoader.getInstance().notifyMessageDeleted(message);
            StatReportOutlet.reportEventWithCode("uploadImageFile.MediaMsg.Location", statusCode);
            try {
                MessageOutlet.reportStat(11, 6, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
