package com.yy.mobile.ui.channel;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The medal of a noble's chat line could not be fetched: the line is dropped and the failure
 * logged.
 */
class MedalImageErrorListener implements ResponseErrorListener {
    private final ChannelVideoFragment fragment;

    MedalImageErrorListener(ChannelVideoFragment fragment) {
        // The fragment is kept only to tag the log line; nothing else is done with it here.
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        LiveChannelLog.error(fragment, "noble medal image failed: " + error);
    }
}
