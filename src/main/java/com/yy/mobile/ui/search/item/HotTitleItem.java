package com.yy.mobile.ui.search.item;

/**
 * The title over a block of the search page ("hot shows", "hot songs").
 */
public class HotTitleItem extends SuggestItem {
    /**
     * Shown as the block's heading; this row links to nothing.
     */
    public String title;
}
