package com.yy.sdk.module.community;

import java.util.HashMap;
import java.util.Map;

/**
 * A user of a follow list as the server gives it: uid, when followed (seconds), the relation
 * (0 followed, 1 both ways) and the asked profile columns.
 */
public class FollowUser {
    /**
     * The server's user id; the map below holds the asked profile columns keyed by column name.
     */
    public int uid;
    public int followedTime;
    public byte relation;
    public int version;
    /**
     * Starts as an empty map, so a user with no asked columns reads as empty rather than null.
     */
    public Map<String, String> attrs = new HashMap<String, String>();
}
