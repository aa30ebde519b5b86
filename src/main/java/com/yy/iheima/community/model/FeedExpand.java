package com.yy.iheima.community.model;

/**
 * Show-all state of a post's text in a list row; kept on the bound model so that a rebound row
 * keeps the state the user chose.
 */
public class FeedExpand {
    /** True once the user tapped "show all" on the text. */
    public boolean expanded;
}
