package com.yy.sdk.util;

/**
 * Network state and the active-room flag under the names the friend chooser uses; see SystemUtil.
 */
public final class SdkUtils extends SystemUtil {
    private SdkUtils() {
    }

    /**
     * Sets the same flag as SystemUtil.setInChatRoom, under another name.
     */
    public static void setHasActiveRoom(boolean value) {
        setInChatRoom(value);
    }
}
