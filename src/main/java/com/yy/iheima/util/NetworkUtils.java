/*
 * Answers connectivity questions by querying ConnectivityManager afresh on each call. A missing
 * manager, or a NullPointerException from a lookup, counts as no network. isWifiConnected,
 * isAnyNetworkConnected and getNetworkSubtype read the system state directly. The 2G and 3G checks
 * classify the subtype of an active mobile network, and getNetworkTypeName combines all of them
 * into one label.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * utils for network info
 */
public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo wifiNetworkInfo = null;
        // A NullPointerException from this lookup is logged and then treated the same as having no
        // Wi-Fi info.
        try {
            wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Wi-Fi counts here only in the CONNECTED state, unlike isAnyNetworkConnected, which also
        // accepts a connection still being set up.
        return wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo mobileNetworkInfo = null;
        try {
            mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }

        NetworkInfo wifiNetworkInfo = null;

        try {
            wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }

        // Reached only when neither mobile nor Wi-Fi is up, so this accepts an active network of
        // some other type.
        NetworkInfo networkInfo = null;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            AppLog.info("yymeet-network", "Exception thrown when getActiveNetworkInfo. " + e.getMessage());
        }

        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * 当前网络类型为 CDMA或GPRS、EDGE（属于2G）
     */
    public static boolean is2GNetwork(Context context) {
        // A non-mobile or absent connection yields -1, which matches none of these types, so the
        // result is false.
        int subtype = getNetworkSubtype(context);
        if (subtype == TelephonyManager.NETWORK_TYPE_CDMA ||
                subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                subtype == TelephonyManager.NETWORK_TYPE_GPRS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前网络类型为 UMTS、HSDPA、EVDO 0/A/B版本（属于3G）
     */
    public static boolean is3GNetwork(Context context) {
        int subtype = getNetworkSubtype(context);
        if (subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
            subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
            subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
            subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
            subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取移动网络类型，非移动网络时返回-1
     */
    public static int getNetworkSubtype(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo activeNetworkInfo = null;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Only a mobile active network reports a subtype; Wi-Fi or no active network returns -1.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return activeNetworkInfo.getSubtype();
        } else {
            return -1;
        }
    }

    public static String getNetworkTypeName(Context context) {
        // Checks run in order, so Wi-Fi wins over mobile. A mobile network with neither a 2G nor a
        // 3G subtype, or any other connected network, is labelled "4g", and no connection gives
        // "fight". Each check queries the system again, so the state can change between checks.
        return  (isWifiConnected(context))? "wifi" : (
                is2GNetwork(context)? "2g" : (
                        is3GNetwork(context)? "3g" : (
                                isAnyNetworkConnected(context)? "4g" : "fight"
                        )
                        )
        );
    }
}
