package com.yy.mobile.ui.search.model;

/**
 * A recommended show among the results: name, recommendation line, picture and channel.
 */
public class LiveItem extends SuggestItem {
    public String name;
    public String recommendation;
    public String thumb;
    /**
     * Numeric channel ids, unlike the text ids of SongItem.
     */
    public long sid;
    public long ssid;
}
