package com.garvato.core.subscribe;

import java.util.List;

/**
 * Subscriptions to anchors and follows of friends; answers reach ISubscribeClient and
 * IAttentionFriendClient.
 */
public interface SubscribeCore {
    void subscribe(long anchorUid);

    void unSubscribe(long anchorUid);

    /**
     * Same as unSubscribe.
     */
    default void unsubscribe(long anchorUid) {
        unSubscribe(anchorUid);
    }

    /** Whether the user subscribed to the anchor, as last known. */
    boolean isSubscribed(long anchorUid);

    /** Asks whether the user subscribed to the anchor (onQuerySubscribeResult). */
    void prepareSubscribe(long anchorUid);

    /**
     * Pages count from 1; refreshSubscribeList asks page 1.
     */
    void querySubscribeList(long uid, int page, int pageSize);

    default void requestSubscribeList(long uid, int page, int pageSize) {
        querySubscribeList(uid, page, pageSize);
    }

    /** The first page again. */
    void refreshSubscribeList(long uid);

    void querySubscribeNum(long uid);

    /**
     * The answer arrives at IAttentionFriendClient.onAttentionFriendResult.
     */
    void attentionFriend(long friendUid);

    void queryAttentionFriendBatch(long uid, List<Long> friendUids);

    void queryBookAnchorBatch(long uid, List<Long> anchorUids);

    void queryBookAnchorLivingNum(long uid);

    default void queryBookAnchorLivingNumReq(long uid) {
        queryBookAnchorLivingNum(uid);
    }

    /**
     * Turned on by a living count above 0 and off on every login change.
     */
    boolean isRedDotShown();

    void setRedDotShown(boolean shown);

    /** Forgets the subscriptions on logout, asks them again on login. */
    void onLoginStateChanged(boolean loggedIn);
}
