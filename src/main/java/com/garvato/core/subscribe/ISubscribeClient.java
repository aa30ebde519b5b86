package com.garvato.core.subscribe;

import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * Answers about subscriptions to anchors.
 */
public interface ISubscribeClient extends ICoreClient {
    /**
     * success is also false when the request could not be sent.
     */
    void onSubscribeResult(long anchorUid, boolean success);

    void onUnSubscribeResult(long anchorUid, boolean success);

    /**
     * Also false when the query answer is a failure.
     */
    void onQuerySubscribeResult(long anchorUid, boolean isSubscribed);

    /** isLast tells the last page. */
    void onGetSubscribeList(long uid, List<SubscribeInfo> list, boolean isLast);

    void onQuerySubscribeNumResult(long uid, long count);
}
