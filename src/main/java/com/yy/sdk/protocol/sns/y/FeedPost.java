package com.yy.sdk.protocol.sns.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A post of the feed as the feed server gives it, under the field names the feed items read:
 * id (z), poster (y), time in seconds (v), poster name (w), flags (x official, a anonymous,
 * b forwardable), type (u, 1 a forward), text (f), picture urls (g), media details (m), extras (n),
 * the forwarded original (l), counts (c forwards, d likes, e comments), comments (h), likes (k),
 * the getter's like id (i) and the aux flag (j).
 */
public class FeedPost {
    public long z;
    public int y;
    public int v;
    public String w;
    public byte x;
    public byte a;
    public byte b;
    public byte u;
    public String f;
    public List<String> g = new ArrayList<String>();
    public Map<Short, String> m = new HashMap<Short, String>();
    public Map<Short, Integer> n = new HashMap<Short, Integer>();
    public List<ForwardedPost> l = new ArrayList<ForwardedPost>();
    public int c;
    public int d;
    public int e;
    public List<com.yy.sdk.protocol.sns.z.FeedComment> h = new ArrayList<com.yy.sdk.protocol.sns.z.FeedComment>();
    public List<com.yy.sdk.protocol.sns.z.FeedLike> k = new ArrayList<com.yy.sdk.protocol.sns.z.FeedLike>();
    public long i;
    public byte j;
}
