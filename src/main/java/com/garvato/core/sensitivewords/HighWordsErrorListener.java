package com.garvato.core.sensitivewords;

import com.garvato.core.CoreManager;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The high word list could not be read: the core waits for the next connectivity change to try
 * again.
 */
class HighWordsErrorListener implements ResponseErrorListener {
    private final SensitiveWordsCoreImpl core;

    HighWordsErrorListener(SensitiveWordsCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        LiveChannelLog.info("SensitiveWordsCoreImpl", "high words failed: " + error);
        // Registering the core with CoreManager is how it gets the next connectivity change that
        // starts the retry.
        CoreManager.addClient(core);
    }
}
