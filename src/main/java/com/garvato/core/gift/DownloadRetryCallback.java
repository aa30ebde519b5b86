package com.garvato.core.gift;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * A download attempt of the gift config failed and another follows.
 */
class DownloadRetryCallback implements ResponseErrorListener {
    private final GiftConfigParser parser;

    DownloadRetryCallback(GiftConfigParser parser) {
        this.parser = parser;
    }

    /**
     * Logged at info level, not as an error, because another attempt follows. Nothing else
     * changes.
     */
    @Override
    public void onErrorResponse(RequestError error) {
        LiveChannelLog.info(parser, "gift config download retried after: " + error);
    }
}
