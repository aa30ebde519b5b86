package com.yy.mobile.ui.search.item;

/**
 * A hot show on the search page: its title, the recommendation line, its picture and channel.
 */
public class LiveItem extends SuggestItem {
    public String title;
    public String desc;
    public String thumb;
    /**
     * Numeric channel ids, unlike the text ids of SuggestKeyItem.
     */
    public long sid;
    public long ssid;
}
