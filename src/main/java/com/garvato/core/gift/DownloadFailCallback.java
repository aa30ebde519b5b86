package com.garvato.core.gift;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The gift config file could not be downloaded: the old config stays.
 */
class DownloadFailCallback implements ResponseErrorListener {
    private final GiftConfigParser parser;

    DownloadFailCallback(GiftConfigParser parser) {
        this.parser = parser;
    }

    /**
     * Only logs. The parser is passed as the log source, and no retry or parse starts here.
     */
    @Override
    public void onErrorResponse(RequestError error) {
        LiveChannelLog.error(parser, "gift config download failed: " + error);
    }
}
