package com.garvato.core;

/**
 * Data services the cores read over http.
 */
public final class CoreUrls {
    /**
     * Plain http. Every url below is built from this host at compile time.
     */
    public static final String DATA_HOST = "http://data.app.example";

    public static final String HOT_SEARCH_KEYS_URL = DATA_HOST + "/search/hotkeys";
    public static final String HOT_TAG_SEARCH_KEY_URL = DATA_HOST + "/search/hottags";
    public static final String HOT_LIVE_URL = DATA_HOST + "/search/hotlive";

    private CoreUrls() {
    }
}
