package com.yy.mobile.ui.search.model;

/**
 * An anchor among the results: name, id, portrait, and (status "1") the show living now.
 */
public class AnchorItem extends SuggestItem {
    public String id;
    public String name;
    public String avatar;
    /**
     * Text, not a number: only the value "1" means live now.
     */
    public String status;
    public String liveTitle;
    public String liveSubtitle;
    public String liveCover;
}
