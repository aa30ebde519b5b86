package com.yy.mobile.ui.search.model;

/**
 * A song among the results: name, singer, album, cover, hot mark, where it plays and its channel
 * ids as the server gives them (text).
 */
public class SongItem extends SuggestItem {
    public String name;
    public String singer;
    public String album;
    public String cover;
    public String hot;
    public String url;
    /**
     * Text as the server sends it; it must be parsed into the long ids that toChannel takes.
     */
    public String sid;
    public String ssid;
}
