package com.yy.mobile.util;

import android.content.Context;

import com.yy.sdk.util.ChannelUtils;

/**
 * The market channel of this build, as the whole app knows it (the manifest's CHANNEL entry).
 */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        // No caching and no default here; whatever ChannelUtils returns is passed on.
        return ChannelUtils.getChannel(context);
    }
}
