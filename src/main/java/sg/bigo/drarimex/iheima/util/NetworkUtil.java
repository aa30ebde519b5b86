/*
 * Answers connectivity questions from the ConnectivityManager obtained from the given Context.
 * Each method treats a missing manager, or a NullPointerException from a lookup, as "no
 * information", which yields false or -1. The 2G and 3G checks classify the subtype from
 * getNetworkSubtype, which reports a subtype only while the active network is mobile.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = null;
            try {
                info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Requires CONNECTED; a Wi-Fi link that is still connecting gives false here, unlike
            // isNetworkConnected, which accepts connecting.
            return info != null && info.getState() == NetworkInfo.State.CONNECTED;
        }

        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = null;
        try {
            // Checks mobile first, then Wi-Fi, then the active network; the first one that is
            // connected or connecting returns true.
            mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (mNetworkInfo != null) {
            if (mNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        try {
            mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Resets the variable so the mobile info that already failed is not tested again as if
            // it were Wi-Fi.
            mNetworkInfo = null;
        }

        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }

        try {
            mNetworkInfo = manager.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            // Unlike the other lookups, this failure is routed through LevelLogUtil at info level
            // instead of a printed stack trace.
            LevelLogUtil.info("xhalo-network", "Exception thrown when getActiveNetworkInfo. " + e.getMessage());
            mNetworkInfo = null;
        }
        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }

    public static boolean is2GNetwork(Context context) {
        // When the result is -1 (not on mobile), it matches none of the constants, so both
        // is2GNetwork and is3GNetwork return false.
        final int subType = getNetworkSubtype(context);
        return subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_GPRS
                || subType == TelephonyManager.NETWORK_TYPE_CDMA;
    }

    public static boolean is3GNetwork(Context context) {
        final int subType = getNetworkSubtype(context);
        return subType == TelephonyManager.NETWORK_TYPE_UMTS
                || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_B;
    }

    public static int getNetworkSubtype(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = null;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // A Wi-Fi or other non-mobile active network gives -1 even though it has a subtype of its
        // own.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.getSubtype();
        }
        return -1;
    }
}
