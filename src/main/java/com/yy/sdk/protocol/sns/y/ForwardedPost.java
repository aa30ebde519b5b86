package com.yy.sdk.protocol.sns.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The original post a forward carries, under the field names the feed items read: id (z), poster
 * (y), time in seconds (w), poster name (x), flags (u anonymous, a forwardable), text (b), picture
 * urls (c), type (v), media details (d) and extras (e).
 */
public class ForwardedPost {
    public long z;
    public int y;
    public int w;
    public String x;
    public byte u;
    public byte a;
    public String b;
    public List<String> c = new ArrayList<String>();
    public byte v;
    public Map<Short, String> d = new HashMap<Short, String>();
    public Map<Short, Integer> e = new HashMap<Short, Integer>();
}
