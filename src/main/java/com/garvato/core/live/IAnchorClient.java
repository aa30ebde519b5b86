package com.garvato.core.live;

import com.garvato.core.ICoreClient;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.gson.HomePageInfo;

import java.util.List;

/**
 * Hears anchors' shows and the shows recommended to the user.
 */
public interface IAnchorClient extends ICoreClient {
    /** resType is the type the query was made with. */
    void onGetAnchorInfo(AnchorLiveInfo info, int resType);

    /** goIn asks the screen to enter the first one. */
    void onGetRecommendInfos(List<HomePageInfo.LiveItemInfo> infos, Boolean goIn);
}
