package com.yy.iheima.chat.message;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;

/**
 * The upload of a location message's map picture (its url becomes the thumbnail url).
 */
class LocationUploadCallback extends ThumbnailUploadCallback {

    LocationUploadCallback(MediaMessageSender sender, YYExpandMessage message, String picPath,
            MediaMessageSender.SendAttempt attempt, byte[] sessionKey) {
        super(sender, message, picPath, attempt, sessionKey);
    }

    /**
     * The uploaded picture's url, not thumbUrl, becomes the location's thumbnail url.
     */
    @Override
    void applyUrls(String url, String thumbUrl) {
        ((YYExpandMessageEntityLocation) message.getmEntity()).mThumbmailUrl = url;
    }

    /**
     * Uploads the same picture again under the same send attempt.
     */
    @Override
    void retry() {
        sender.uploadLocation(sessionKey, message, picPath, attempt);
    }
}
