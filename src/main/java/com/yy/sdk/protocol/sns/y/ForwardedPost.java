package com.yy.sdk.protocol.sns.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The original post a forward carries, in wire order: the post time is in seconds, mediaDetails
 * holds the media text by type (key 0, 1 or 2) and intExtras the verify status (key 2).
 */
public class ForwardedPost {
    public long id;
    public int uid;
    /**
     * Seconds, like FeedPost; widen to long before multiplying by 1000.
     */
    public int postTimeSeconds;
    public String name;
    public byte isAnonymous;
    public byte isAllowForward;
    public String text;
    public List<String> urls = new ArrayList<String>();
    /**
     * Here postType follows urls, while in FeedPost it comes before text: the wire orders differ.
     */
    public byte postType;
    public Map<Short, String> mediaDetails = new HashMap<Short, String>();
    public Map<Short, Integer> intExtras = new HashMap<Short, Integer>();
}
