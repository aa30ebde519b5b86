package com.garvato.core.sharpgirl.protocol.util;

import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The 1931 gift config download ended, either way.
 */
class DownloadFinishListener implements Runnable {
    private final GiftConfig1931Parser parser;

    DownloadFinishListener(GiftConfig1931Parser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        // Runs after success and failure alike, so it must not assume a new config arrived.
        LiveChannelLog.debug(parser, "1931 gift config download ended");
    }
}
