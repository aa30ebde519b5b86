package com.yy.sdk.protocol.sns.z;

/**
 * A like of a post or comment as the feed server gives it, in wire order; the time is in seconds.
 */
public class FeedLike {
    public long id;
    public long postId;
    public long commentId;
    public int uid;
    /**
     * Seconds, like the other feed times.
     */
    public int timeSeconds;
    public String name;
}
