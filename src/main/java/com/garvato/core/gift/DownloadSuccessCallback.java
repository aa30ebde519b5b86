package com.garvato.core.gift;

import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The gift config file was downloaded: it is parsed now.
 */
class DownloadSuccessCallback implements ResponseListener<String> {
    private final GiftConfigParser parser;
    private final String configUrl;

    DownloadSuccessCallback(GiftConfigParser parser, String configUrl) {
        this.parser = parser;
        this.configUrl = configUrl;
    }

    /** localPath is where the file was saved. */
    @Override
    public void onResponse(String localPath) {
        LiveChannelLog.debug(parser, "gift config downloaded to " + localPath);
        parser.parseConfig(configUrl);
    }
}
