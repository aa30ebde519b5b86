package com.garvato.core.search;

import com.yy.mobile.http.HttpErrorListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * Logs that the hot search keys could not be read; the cache stays empty so the next ask tries again.
 */
class HotKeysErrorListener implements HttpErrorListener {
    private final SearchCoreImpl core;

    HotKeysErrorListener(SearchCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // Only logs. Stored hot keys are not cleared, and clients get no failure notice.
        LiveChannelLog.info("Search", "hot keys failed: " + error);
    }
}
