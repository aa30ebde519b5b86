package com.yy.mobile.ui.search.item;

/**
 * A row of the search page's lists (titles, hot shows, hot songs, suggested keys); isLast marks
 * the last row of its block, drawn without the separator under it.
 */
public class SuggestItem {
    /**
     * False by default, so a row keeps its separator unless marked last.
     */
    public boolean isLast;
}
