package com.yy.sdk.module.videocommunity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings of the video community that the community screens share.
 */
public final class VideoCommunityConfig {

    /**
     * The profile columns asked for with each user of a follow list: name, avatar (data1), basic
     * info (data2: gender and birthday) and the profile version.
     */
    public static final List<String> USER_FIELDS = Collections.unmodifiableList(
            Arrays.asList("nick_name", "data1", "data2", "version"));

    /**
     * Holds only constants. The list is read-only, so a column is added by editing it here.
     */
    private VideoCommunityConfig() {
    }
}
