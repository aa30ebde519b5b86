package com.garvato.core.search.data;

import java.io.Serializable;

/**
 * A song in the search results.
 */
public class SearchSong implements Serializable {
    public String name = "";
    public String singer = "";
    public String album = "";
    public String cover = "";
    public String hot = "";
    public String url = "";
    /**
     * Text here. ShenquResult.toSong fills them from a number and from resId.
     */
    public String sid = "";
    public String ssid = "";
}
