package com.yy.iheima.community.model;

import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsPostItem;

/**
 * Row model of a named (non-anonymous) post: the feed item as received, its main post, its
 * forwarded original and whether that original is no longer available.
 */
public class FeedItemData extends FeedExpand {
    public SnsFeedItem feedData;
    public SnsPostItem post;
    public SnsPostItem forwardPost;
    /** The post is a forward whose original was deleted. */
    public boolean forwardUnavailable;

    public FeedItemData() {
    }

    public FeedItemData(SnsFeedItem item) {
        fillFrom(item);
    }

    /**
     * Takes the posts of a feed item. A forward (type 1) whose original was deleted or not sent
     * is marked unavailable.
     */
    public void fillFrom(SnsFeedItem item) {
        feedData = item;
        if (item == null) {
            post = null;
            forwardPost = null;
            forwardUnavailable = false;
            return;
        }
        post = item.mainPost;
        forwardPost = item.forwardPost;
        forwardUnavailable = item.isFowardDeleted != 0
                || (post != null && post.postType == 1 && forwardPost == null);
    }

    public SnsPostItem getPost() {
        return post;
    }

    /** The forwarded original, or null when there is none or it is unavailable. */
    public SnsPostItem getForwardedPost() {
        return forwardUnavailable ? null : forwardPost;
    }

    public SnsFeedItem getFeedData() {
        return feedData;
    }
}
