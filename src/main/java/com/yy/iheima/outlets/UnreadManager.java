package com.yy.iheima.outlets;

import com.yy.sdk.module.community.CommunityUris;
import com.yy.sdk.module.sns.data.SnsFeedItem;

/**
 * The app's side of the community unread notices: the post that a notice of a given time is
 * about.
 */
public final class UnreadManager {

    private UnreadManager() {
    }

    /** The feed item the unread notice of timeStamp (ms) points at. */
    public static void getFeedAtTime(long timeStamp, FeedManager.ResultCallback<SnsFeedItem> callback)
            throws YYServiceUnboundException {
        // The time in ms is written after the uidSeq fields. The answer is decoded by
        // FeedManager.FEED into one feed item.
        FeedManager.send(CommunityUris.GET_FEED_AT_TIME, CommunityLink.uidSeq().putLong(timeStamp),
                FeedManager.FEED, callback);
    }
}
