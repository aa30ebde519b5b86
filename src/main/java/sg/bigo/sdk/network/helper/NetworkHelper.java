package sg.bigo.sdk.network.helper;

import android.content.Context;

import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * Answers about the device's network for the report router: whether it is up, and its type.
 */
public final class NetworkHelper {
    private static NetworkHelper instance;

    private final Context context;

    private NetworkHelper(Context context) {
        // The application context is kept, so the single instance does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized NetworkHelper get(Context context) {
        if (instance == null) {
            instance = new NetworkHelper(context);
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return DeviceInfoUtils.isNetworkAvailable(context);
    }

    /** The network type as the servers code it (NetUtil.NET_*). */
    public int getNetworkType() {
        return NetUtil.toNetType(DeviceInfoUtils.getNetworkTypeId(context));
    }
}
