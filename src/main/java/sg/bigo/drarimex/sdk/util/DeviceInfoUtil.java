package sg.bigo.drarimex.sdk.util;

import android.content.Context;

/**
 * The device description sent with a video call; the same text as DeviceUtil's.
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String getDeviceInfo(Context context) {
        return DeviceUtil.getDeviceInfo(context);
    }
}
