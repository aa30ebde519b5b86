package com.garvato.core.channel.audience;

import com.garvato.core.ICoreClient;
import com.garvato.core.channel.micinfo.MicInfo;

import java.util.List;

/**
 * Hears the channel's viewers and the mic users shown above them.
 */
public interface IAudienceClient extends ICoreClient {
    /**
     * isLastPage is also true on a failed query, which comes with an empty list.
     */
    void onGetAudienceList(long topSid, long subSid, List<AudienceItem> items, boolean isLastPage);

    void onAudienceQueryTopMicInfo(List<MicInfo> topList);
}
