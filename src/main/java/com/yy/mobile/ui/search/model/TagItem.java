package com.yy.mobile.ui.search.model;

/**
 * A hot song among the results: its name, the singer line, its picture, its hot mark and the
 * channel it is sung in.
 */
public class TagItem extends SuggestItem {
    public String songName;
    public String singerText;
    public String thumb;
    public String hot;
    /**
     * Numeric channel ids, ready for toChannel without parsing.
     */
    public long sid;
    public long ssid;
}
