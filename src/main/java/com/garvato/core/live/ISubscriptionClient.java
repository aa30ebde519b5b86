package com.garvato.core.live;

import com.garvato.core.ICoreClient;
import com.garvato.core.live.gson.SubscriptionInfo;

import java.util.List;

/**
 * Hears the shows of the anchors the user subscribed to.
 */
public interface ISubscriptionClient extends ICoreClient {
    /**
     * totalCount is 0 when the request fails or the answer has no total.
     */
    void onGetSubscriptions(List<SubscriptionInfo> infos, int totalCount);
}
