package com.garvato.core.search.data;

import java.io.Serializable;

/**
 * An anchor in the search results: who, whether living ("1"), the live show and two works.
 */
public class SearchAnchor implements Serializable {
    public String id = "";
    public String name = "";
    public String avatar = "";
    /**
     * Text, not a flag: "1" means living.
     */
    public String status = "";
    public String liveTitle = "";
    public String liveSubtitle = "";
    public String liveCover = "";
    /**
     * Works are flat fields, so an anchor carries at most two.
     */
    public String work1Name = "";
    public String work1Cover = "";
    public String work1Hot = "";
    public String work2Name = "";
    public String work2Cover = "";
    public String work2Hot = "";
}
