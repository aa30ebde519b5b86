package com.yy.mobile.ui.search.model;

/**
 * The "more" row under a block of results: type names the result tab it leads to (1 anchors,
 * 2 songs).
 */
public class MoreItem extends SuggestItem {
    /**
     * 0 by default, which names neither result tab.
     */
    public int type;
}
