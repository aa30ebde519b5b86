package com.yy.sdk.module.videocommunity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names the video-community requests share with the server.
 */
public final class VideoCommunityDefs {

    /**
     * The profile columns asked for with the users of a follow or recommendation query: name,
     * avatar (data1), basic info (data2) and self introduction.
     */
    public static final List<String> USER_INFO_KEYS = Collections.unmodifiableList(
            Arrays.asList("nick_name", "data1", "data2", "self_introduction"));

    /**
     * Holds only constants. The list is read-only, so a key is added by editing it here.
     */
    private VideoCommunityDefs() {
    }
}
