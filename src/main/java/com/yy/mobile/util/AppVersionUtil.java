package com.yy.mobile.util;

import android.content.Context;

/**
 * The installed app's version, as VersionUtil reads it.
 */
public final class AppVersionUtil {

    private AppVersionUtil() {
    }

    public static VersionUtil.Ver getLocalVersion(Context context) {
        return VersionUtil.getLocalVersion(context);
    }
}
