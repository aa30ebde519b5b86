package com.garvato.core.sharpgirl.protocol.util;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The 1931 gift config could not be downloaded: the old config stays.
 */
class DownloadErrorListener implements ResponseErrorListener {
    private final GiftConfig1931Parser parser;

    DownloadErrorListener(GiftConfig1931Parser parser) {
        this.parser = parser;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // Only logs; nothing is cleared here, which is why the old config stays in use.
        LiveChannelLog.error(parser, "1931 gift config download failed: " + error);
    }
}
