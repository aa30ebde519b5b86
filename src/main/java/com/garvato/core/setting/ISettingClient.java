package com.garvato.core.setting;

import com.garvato.core.ICoreClient;

/**
 * Hears the settings' work, such as cleaning the cache.
 */
public interface ISettingClient extends ICoreClient {
    /**
     * Called after the cache was cleaned. There is no failure callback.
     */
    void onCleanCacheSuccess();
}
