package com.yy.iheima.chat.message;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityWebsite;

/**
 * The upload of a website message's brief picture.
 */
class WebsiteUploadCallback extends ThumbnailUploadCallback {

    WebsiteUploadCallback(MediaMessageSender sender, YYExpandMessage message, String picPath,
            MediaMessageSender.SendAttempt attempt, byte[] sessionKey) {
        super(sender, message, picPath, attempt, sessionKey);
    }

    /**
     * The message's entity must be the website kind, or the cast fails. The url is the full
     * snapshot and thumbUrl its thumbnail.
     */
    @Override
    void applyUrls(String url, String thumbUrl) {
        YYExpandMessageEntityWebsite entity = (YYExpandMessageEntityWebsite) message.getmEntity();
        entity.setWebsiteSnapshotUrl(url);
        entity.setWebsiteThumbnailUrl(thumbUrl);
    }

    @Override
    void retry() {
        // Sends the same picture again with the same session key and attempt.
        sender.uploadWebsite(sessionKey, message, picPath, attempt);
    }
}
