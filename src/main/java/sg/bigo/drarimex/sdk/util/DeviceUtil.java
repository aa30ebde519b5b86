package sg.bigo.drarimex.sdk.util;

import android.content.Context;
import android.os.Build;

/**
 * The device description sent with a call: maker, model, Android version, cores and screen.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        // Example: "maker|model|android13/33|8core|1080x2400".
        sb.append(Build.MANUFACTURER).append('|').append(Build.MODEL)
                .append("|android").append(Build.VERSION.RELEASE).append('/').append(Build.VERSION.SDK_INT)
                .append('|').append(Runtime.getRuntime().availableProcessors()).append("core");
        // Without a context the screen size part is left off.
        if (context != null) {
            android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
            sb.append('|').append(dm.widthPixels).append('x').append(dm.heightPixels);
        }
        return sb.toString();
    }
}
