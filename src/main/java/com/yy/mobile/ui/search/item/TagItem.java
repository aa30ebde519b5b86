package com.yy.mobile.ui.search.item;

/**
 * A hot song on the search page: its name, the singer line, its cover and the address it plays
 * from.
 */
public class TagItem extends SuggestItem {
    public String title;
    public String desc;
    /**
     * The ids stay text; nothing here turns them into numbers.
     */
    public String resId;
    public String playUrl;
    public String cover;
    public String ownerId;
}
