package com.yy.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel of this build, from the manifest's "CHANNEL" meta-data; "official"
 * when the manifest names none.
 */
public final class ChannelUtils {

    public static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    private ChannelUtils() {
    }

    /**
     * Synchronized so the manifest is read only once. The result, the default included, is cached
     * for the life of the process.
     */
    public static synchronized String getChannel(Context context) {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = ai.metaData;
                // get, not getString: a numeric CHANNEL value in the manifest arrives as an
                // Integer, and getString would miss it.
                if (meta != null && meta.get("CHANNEL") != null) {
                    value = String.valueOf(meta.get("CHANNEL"));
                }
            } catch (Exception e) {
                BaseLogger.warn("yymeet-util", "read channel failed", e);
            }
            // A failed read or a blank value also caches "official"; later calls do not retry.
            channel = value == null || value.length() == 0 ? DEFAULT_CHANNEL : value;
        }
        return channel;
    }

    /** The channel as a number when it is one, else 0. */
    public static int getChannelId(Context context) {
        try {
            // "official" and any other non-numeric name give 0.
            return Integer.parseInt(getChannel(context));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
