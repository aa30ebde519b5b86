package com.garvato.core.sensitivewords;

import com.garvato.core.CoreManager;
import com.yy.mobile.util.NetworkUtils;

/**
 * Reads the word lists a while after start: at once when the network is up, otherwise once it
 * comes back (the core then hears the connectivity change).
 */
class DelayedQueryTask implements Runnable {
    private final SensitiveWordsCoreImpl core;

    DelayedQueryTask(SensitiveWordsCoreImpl core) {
        this.core = core;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(core.getContext())) {
            core.queryHighSensitiveWords();
            core.queryFinanceSensitiveWords();
        } else {
            // Registers the core as a client so it hears the connectivity change. Nothing is
            // queried now.
            CoreManager.addClient(core);
        }
    }
}
