package com.yy.sdk.protocol.sns.z;

import java.util.HashMap;
import java.util.Map;

/**
 * A comment of a post as the feed server gives it, in wire order: the time is in seconds, isReply
 * is nonzero when it replies to someone, stringExtras holds the reply name (key 0) and intExtras
 * the floor (key 0).
 */
public class FeedComment {
    public long id;
    public long postId;
    public int uid;
    public String text;
    /**
     * Seconds; widen to long before converting to milliseconds.
     */
    public int timeSeconds;
    public long likeIdByGetter;
    public int likeCount;
    public String name;
    /**
     * An int flag, not a boolean: any nonzero value means a reply, and then stringExtras key 0
     * holds the reply name.
     */
    public int isReply;
    public Map<Short, String> stringExtras = new HashMap<Short, String>();
    public Map<Short, Integer> intExtras = new HashMap<Short, Integer>();
}
