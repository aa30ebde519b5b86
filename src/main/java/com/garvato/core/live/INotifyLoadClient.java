package com.garvato.core.live;

import com.garvato.core.ICoreClient;

/**
 * Asked to load its page again (onPull: by the user pulling it).
 */
public interface INotifyLoadClient extends ICoreClient {
    /**
     * LiveCore.selectMenu passes false.
     */
    void onNotifyLoad(boolean onPull);
}
