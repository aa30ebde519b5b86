package com.garvato.core.search.data;

import java.util.Map;

/**
 * A live show of a v3 search answer, read from its string map.
 */
public class LiveResult extends LiveInfo {
    public long liveId;
    public long sid;
    public long ssid;

    /**
     * "liveId" is camel case, while the other keys are lower case. Missing numbers read as 0.
     */
    public void parse(Map<String, String> m) {
        liveId = SearchFields.number(m, "liveId");
        sid = SearchFields.number(m, "sid");
        ssid = SearchFields.number(m, "ssid");
        title = SearchFields.text(m, "title");
        subtitle = SearchFields.text(m, "subtitle");
        cover = SearchFields.text(m, "cover");
        nickname = SearchFields.text(m, "nickname");
        status = SearchFields.text(m, "status");
    }
}
