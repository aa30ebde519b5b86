package com.garvato.core.search.data;

import java.util.Map;

/**
 * A channel of a v3 search answer, read from its string map: the anchor who owns it and its ids.
 */
public class ChannelResult extends SearchAnchor {
    public long topSid;
    public long subSid;

    /**
     * Absent keys give "" for text and 0 for ids, so a sparse map never throws.
     */
    public void parse(Map<String, String> m) {
        // id comes from "uid", the owning anchor.
        id = SearchFields.text(m, "uid");
        name = SearchFields.text(m, "name");
        avatar = SearchFields.text(m, "avatar");
        status = SearchFields.text(m, "status");
        liveTitle = SearchFields.text(m, "livetitle");
        liveSubtitle = SearchFields.text(m, "livesubtitle");
        liveCover = SearchFields.text(m, "livecover");
        work1Name = SearchFields.text(m, "work1name");
        work1Cover = SearchFields.text(m, "work1cover");
        work1Hot = SearchFields.text(m, "work1hot");
        work2Name = SearchFields.text(m, "work2name");
        work2Cover = SearchFields.text(m, "work2cover");
        work2Hot = SearchFields.text(m, "work2hot");
        // A missing or non-numeric topsid or subsid becomes 0.
        topSid = SearchFields.number(m, "topsid");
        subSid = SearchFields.number(m, "subsid");
    }
}
