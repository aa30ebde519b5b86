package com.yy.iheima.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's connection: whether there is one, and whether it is Wi-Fi, 2G or 3G.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Null when there is no ConnectivityManager or no active network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Unlike isWifi, this does not check isConnected; only the type and the subtype of the active
     * network count.
     */
    public static boolean is2g(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Every mobile subtype that is neither 2G nor LTE counts as 3G, including unknown subtypes.
     * Connection is not checked here either.
     */
    public static boolean is3g(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && !is2g(context)
                && info.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE;
    }

    /** "wifi", "2g", "3g", "4g", or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is checked first. A connected network that is neither Wi-Fi nor mobile also
        // reaches the lines below and gets "4g" or "3g" by its subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // is2g reads the active network again rather than using info.
        if (is2g(context)) {
            return "2g";
        }
        return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? "4g" : "3g";
    }
}
