package com.yy.sdk.protocol.sns.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A post of the feed as the feed server gives it, in wire order: the post time is in seconds,
 * postType 1 is a forward whose original is the first of forwardedPosts, mediaDetails holds the
 * media text by type (key 0, 1 or 2) and intExtras the verify status (key 2).
 */
public class FeedPost {
    public long id;
    public int uid;
    /**
     * Seconds in an int: widen to long before multiplying by 1000, since 1500000000 * 1000
     * overflows int.
     */
    public int postTimeSeconds;
    public String name;
    public byte isOfficialPoster;
    public byte isAnonymous;
    public byte isAllowForward;
    public byte postType;
    public String text;
    /**
     * The collections start empty rather than null, so a post lacking them still reads safely.
     */
    public List<String> urls = new ArrayList<String>();
    public Map<Short, String> mediaDetails = new HashMap<Short, String>();
    public Map<Short, Integer> intExtras = new HashMap<Short, Integer>();
    /**
     * Read the original from here only when postType is 1.
     */
    public List<ForwardedPost> forwardedPosts = new ArrayList<ForwardedPost>();
    public int forwardCount;
    public int likeCount;
    public int commentCount;
    public List<com.yy.sdk.protocol.sns.z.FeedComment> comments = new ArrayList<com.yy.sdk.protocol.sns.z.FeedComment>();
    public List<com.yy.sdk.protocol.sns.z.FeedLike> likes = new ArrayList<com.yy.sdk.protocol.sns.z.FeedLike>();
    public long likeIdByGetter;
    public byte auxFlag;
}
