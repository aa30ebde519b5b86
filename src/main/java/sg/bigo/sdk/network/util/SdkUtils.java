package sg.bigo.sdk.network.util;

import android.content.Context;

import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * Facts about the app that the linkd login sends.
 */
public final class SdkUtils {
    /**
     * Only the static methods are used, so no instances are made.
     */
    private SdkUtils() {
    }

    /** The app's version code. */
    public static int getClientVersion(Context context) {
        return DeviceInfoUtils.getVersionCode(context);
    }
}
