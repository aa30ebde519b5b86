package com.yy.mobile.ui.search.model;

/**
 * The title over a block of results, with or without the separator above and the line below.
 */
public class HotTitleItem extends SuggestItem {
    public String title;
    /**
     * Both are false by default, so the separator and the line show unless hidden.
     */
    public boolean hideTopSeparator;
    public boolean hideBottomLine;
}
