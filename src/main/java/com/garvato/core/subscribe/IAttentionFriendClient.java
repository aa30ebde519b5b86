package com.garvato.core.subscribe;

import com.garvato.core.ICoreClient;

import java.util.Map;

/**
 * Answers about followed friends and the living anchors among the subscriptions.
 */
public interface IAttentionFriendClient extends ICoreClient {
    void onAttentionFriendResult(long uid, boolean success);

    /**
     * Each asked uid maps to whether its answer item has state "1".
     */
    void onQueryAttentionFriendBatchResult(long uid, Map<Long, Boolean> friends);

    void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> anchors);

    /**
     * A count above 0 also turns on the subscription core's red dot.
     */
    void onQueryBookAnchorLivingNumResult(long uid, long count);
}
