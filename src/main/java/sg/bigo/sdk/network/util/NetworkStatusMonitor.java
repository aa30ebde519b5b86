package sg.bigo.sdk.network.util;

import android.content.Context;

import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * The network type of the device as the servers code it (NetUtil.NET_*).
 */
public class NetworkStatusMonitor {
    private final Context context;

    public NetworkStatusMonitor(Context context) {
        this.context = context;
    }

    public int getNetworkType() {
        // With no network, no type id is asked for and NET_UNKNOWN is reported.
        if (!DeviceInfoUtils.isNetworkAvailable(context)) {
            return NetUtil.NET_UNKNOWN;
        }
        // Ids that toNetType does not know also come out as NET_UNKNOWN.
        return NetUtil.toNetType(DeviceInfoUtils.getNetworkTypeId(context));
    }
}
