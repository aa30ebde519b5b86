package sg.bigo.sdk.network.extra;

import android.content.Context;

import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * The device's current network type as the servers code it (NetUtil.NET_*).
 */
public class NetworkTypeProvider {
    private final Context context;

    public NetworkTypeProvider(Context context) {
        this.context = context;
    }

    public int getNetworkType() {
        // Reads the current network on every call; nothing is cached.
        return NetUtil.toNetType(DeviceInfoUtils.getNetworkTypeId(context));
    }
}
