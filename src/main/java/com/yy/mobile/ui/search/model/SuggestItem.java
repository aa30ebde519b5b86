package com.yy.mobile.ui.search.model;

/**
 * A row of the search results list; isLast marks the last row of its block, drawn without the
 * separator under it.
 */
public class SuggestItem {
    /**
     * False by default, so a row keeps its separator unless marked last.
     */
    public boolean isLast;
}
