package com.garvato.core.sharpgirl.protocol.util;

import com.yy.mobile.http.ResponseListener;

/**
 * The 1931 gift config was downloaded: it is parsed now.
 */
class DownloadSuccessListener implements ResponseListener<String> {
    private final GiftConfig1931Parser parser;
    private final String giftConfigUrl;

    DownloadSuccessListener(GiftConfig1931Parser parser, String giftConfigUrl) {
        this.parser = parser;
        this.giftConfigUrl = giftConfigUrl;
    }

    /** localPath is where the file was saved. */
    @Override
    public void onResponse(String localPath) {
        // Passes the config URL given at construction, so one listener always parses one config
        // address.
        parser.parseGiftConfig(giftConfigUrl);
    }
}
