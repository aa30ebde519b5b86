package com.yy.iheima.community.model;

import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsPostItem;

/**
 * Row model of an anonymous post: the feed item and its main post. Anonymous posts are never
 * forwards, so only the main post is kept.
 */
public class FeedItemModel extends FeedExpand {
    public SnsFeedItem feedItem;
    public SnsPostItem postItem;

    public void fromFeedItem(SnsFeedItem item) {
        feedItem = item;
        postItem = item != null ? item.mainPost : null;
    }

    public SnsPostItem getPostItem() {
        return postItem;
    }

    public SnsFeedItem getFeedItem() {
        return feedItem;
    }
}
