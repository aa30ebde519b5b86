package com.yy.sdk.protocol.sns;

/**
 * Which feed post types this client can show: 0 (normal) to 6 (extended); newer types are shown
 * as unsupported.
 */
public final class SnsPostTypeSupport {

    public static final int MIN_SUPPORTED_TYPE = 0;
    public static final int MAX_SUPPORTED_TYPE = 6;

    private SnsPostTypeSupport() {
    }

    public static boolean isSupportedPostType(int postType) {
        // Both bounds are inclusive: 0 and 6 pass, while -1 and 7 do not.
        return postType >= MIN_SUPPORTED_TYPE && postType <= MAX_SUPPORTED_TYPE;
    }
}
