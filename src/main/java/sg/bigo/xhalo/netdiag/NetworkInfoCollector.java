/*
 * Reports the device's connectivity as three key=value lines: the active network's type code,
 * whether a mobile, WiFi or active network is connected or connecting, and the WiFi signal on a 0
 * to 9 scale. Two static sets of TelephonyManager subtype constants, filled once in the static
 * initializer, let getNetworkType sort mobile subtypes into codes. Each helper queries the system
 * services on its own, so the three values come from separate queries taken one after another.
 */
package sg.bigo.xhalo.netdiag;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.HashSet;

/**
 * 获得网络信息的工具， 核心方法是describe，返回一堆文字信息，包括网络类型是什么，WiFi质量是多少， 文本格式如此： NetworkType=,3
 * NetworkAvailable=true WifiSignalLevel=2
 */
class NetworkInfoCollector {

    /**
     * Subtypes reported as ",3"; LTE is put in this set too, so it reports the same code as the 3G
     * subtypes.
     */
    private final static HashSet<Integer> threeGSubtypes = new HashSet<Integer>();
    /**
     * Subtypes reported as ",2".
     */
    private final static HashSet<Integer> twoGSubtypes = new HashSet<Integer>();
    static {
        // 2G
        twoGSubtypes.add(TelephonyManager.NETWORK_TYPE_GPRS);
        twoGSubtypes.add(TelephonyManager.NETWORK_TYPE_EDGE);
        twoGSubtypes.add(TelephonyManager.NETWORK_TYPE_CDMA);
        twoGSubtypes.add(TelephonyManager.NETWORK_TYPE_1xRTT);
        twoGSubtypes.add(TelephonyManager.NETWORK_TYPE_IDEN);

        // 3G
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_UMTS);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_EVDO_0);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_EVDO_A);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_HSDPA);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_HSUPA);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_HSPA);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_EVDO_B);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_EHRPD);
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_HSPAP);

        // 4G
        threeGSubtypes.add(TelephonyManager.NETWORK_TYPE_LTE);
    }

    public static String describe(Context context) {
        StringBuilder sb = new StringBuilder();

        // An exception from a helper ends the text at that point; the lines before it are kept.
        try {
            sb.append("NetworkType=").append(getNetworkType(context)).append('\n');
            sb.append("NetworkAvailable=").append(isNetworkAvailable(context)).append('\n');
            // A null level is appended as the text "null".
            sb.append("WifiSignalLevel=").append(getWifiSignalLevel(context)).append('\n');
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    // 信号等级按10级计算
    private static String getWifiSignalLevel(Context context) {
        String wifiSignalLevel = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            // A missing BSSID is taken as no WiFi association, and the method then returns null.
            if (wifiInfo == null || wifiInfo.getBSSID() == null) {
                return wifiSignalLevel;
            }
            // calculateSignalLevel maps the RSSI onto 10 levels, 0 to 9, so the strongest signal
            // gives 9 and the weakest 0.
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 10);
            wifiSignalLevel = String.valueOf(level);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return wifiSignalLevel;
    }

    private static String getNetworkType(Context context) {
        // Stays empty when there is no ConnectivityManager, no active network, or the active
        // network is neither WiFi nor mobile, so the report shows just "NetworkType=".
        String networkType = "";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = null;
            try {
                ni = cm.getActiveNetworkInfo();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (ni != null) {
                int type = ni.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    // Codes start with a comma, giving lines such as "NetworkType=,w".
                    networkType = ",w";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subType = ni.getSubtype();
                    if (twoGSubtypes.contains(subType)) {
                        networkType = ",2";
                    } else if (threeGSubtypes.contains(subType)) {
                        networkType = ",3";
                    } else {
                        // Any subtype in neither set, unknown ones included, also ends up as ",3".
                        networkType = ",3";
                    }
                }
            }
        }
        return networkType;
    }

    /**
     * Returns true as soon as one of three checks finds a network that is connected or connecting:
     * the mobile network first, then WiFi, then whatever network is active, which also covers
     * other transports. A missing ConnectivityManager gives false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo nInfo = null;
            try {
                nInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (nInfo != null && nInfo.isConnectedOrConnecting()) {
                return true;
            } else {
                // Reset so the mobile result can't be tested again if the WiFi lookup throws.
                nInfo = null;
                try {
                    nInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (nInfo != null && nInfo.isConnectedOrConnecting()) {
                    return true;
                } else {
                    nInfo = null;
                    try {
                        nInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    return nInfo != null && nInfo.isConnectedOrConnecting();
                }
            }
        }
    }

}
