package com.yy.sdk.protocol.sns.z;

/**
 * A like of a post as the feed server gives it, under the field names the like item reads: id (z),
 * post (y), comment (x), liker (w), time in seconds (v) and liker name (u).
 */
public class FeedLike {
    public long z;
    public long y;
    public long x;
    public int w;
    public int v;
    public String u;
}
