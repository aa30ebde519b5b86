package com.yy.mobile.ui.search.item;

/**
 * A suggestion while typing: a key to search, or a channel (with its ids) whose name matches.
 */
public class SuggestKeyItem extends SuggestItem {
    public String key;
    public String topCid;
    public String subCid;

    /** Whether the suggestion is a channel rather than a key. */
    public boolean isChannel() {
        // A null or empty topCid makes it a key; subCid is not checked.
        return topCid != null && topCid.length() > 0;
    }
}
