package com.yy.sdk.protocol.sns.z;

import java.util.HashMap;
import java.util.Map;

/**
 * A comment of a post as the feed server gives it, under the field names the comment item reads:
 * id (z), post (y), commenter (w), text (u), time in seconds (v), the getter's like id (a), likes
 * (b), commenter name (c), whether it replies to someone (x), the reply name (d, key 0) and the
 * floor (e, key 0).
 */
public class FeedComment {
    public long z;
    public long y;
    public int w;
    public String u;
    public int v;
    public long a;
    public int b;
    public String c;
    public int x;
    public Map<Short, String> d = new HashMap<Short, String>();
    public Map<Short, Integer> e = new HashMap<Short, Integer>();
}
