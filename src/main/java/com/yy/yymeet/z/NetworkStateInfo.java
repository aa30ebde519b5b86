/*
 * Reports the connection type, whether any network is up and the Wi-Fi signal level as three
 * key=value lines. networkType maps the active connection to a short code using two static subtype
 * sets filled once in the static block. isNetworkAvailable tries mobile, then Wi-Fi, then the
 * active network. The helpers turn lookup failures into empty, false or null answers, and describe
 * catches the rest and returns the lines built so far.
 */
package com.yy.yymeet.z;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashSet;

class NetworkStateInfo {
    // mobile network subtypes grouped into 3G-class and 2G-class sets
    private static final HashSet<Integer> fastSubtypes = new HashSet();
    private static final HashSet<Integer> slowSubtypes = new HashSet();

    static {
        // A mobile subtype found in neither set still maps to ",3" in networkType, so adding to
        // fastSubtypes does not change any result.
        slowSubtypes.add(Integer.valueOf(1));
        slowSubtypes.add(Integer.valueOf(2));
        slowSubtypes.add(Integer.valueOf(4));
        slowSubtypes.add(Integer.valueOf(7));
        slowSubtypes.add(Integer.valueOf(11));
        fastSubtypes.add(Integer.valueOf(3));
        fastSubtypes.add(Integer.valueOf(5));
        fastSubtypes.add(Integer.valueOf(6));
        fastSubtypes.add(Integer.valueOf(8));
        fastSubtypes.add(Integer.valueOf(9));
        fastSubtypes.add(Integer.valueOf(10));
        fastSubtypes.add(Integer.valueOf(12));
        fastSubtypes.add(Integer.valueOf(13));
        fastSubtypes.add(Integer.valueOf(14));
        fastSubtypes.add(Integer.valueOf(15));
    }

    NetworkStateInfo() {
    }

    public static String describe(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("NetworkType=").append(networkType(context)).append('\n');
            sb.append("NetworkAvailable=").append(isNetworkAvailable(context)).append('\n');
            sb.append("WifiSignalLevel=").append(wifiSignalLevel(context)).append('\n');
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return sb.toString();
    }

    private static String wifiSignalLevel(Context context) {
        try {
            // The "wifi" service is the WifiManager; if it is null, the call throws inside the try
            // and the method yields null.
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
            // A null BSSID means no access point is associated, so no level is reported and the
            // line reads "WifiSignalLevel=null".
            if (wifiInfo == null || wifiInfo.getBSSID() == null) {
                return null;
            }
            // With 10 levels, calculateSignalLevel returns 0 through 9, and a higher number means
            // a stronger signal.
            return String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 10));
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    private static String networkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo net = null;
        try {
            net = connectivityManager.getActiveNetworkInfo();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        if (net == null) {
            return "";
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI, reported as ",w". Type 0 is TYPE_MOBILE and is
        // split by subtype. Any other type gives an empty string, as does having no active
        // network.
        int netType = net.getType();
        if (netType == 1) {
            return ",w";
        }
        if (netType == 0) {
            int netSubtype = net.getSubtype();
            if (slowSubtypes.contains(Integer.valueOf(netSubtype))) {
                return ",2";
            }
            if (fastSubtypes.contains(Integer.valueOf(netSubtype))) {
                return ",3";
            }
            return ",3";
        }
        return "";
    }

    /**
     * Checks the mobile network first, then Wi-Fi, then whatever network is active, and returns
     * true at the first that is connected or connecting. With Wi-Fi up and mobile down, it returns
     * true at the second check.
     */
    private static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService("connectivity");
        if (conn == null) {
            return false;
        }
        NetworkInfo info = null;
        try {
            info = conn.getNetworkInfo(0);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        // info is cleared so that a lookup that throws cannot leave the previous network's answer
        // to be tested again.
        info = null;
        try {
            info = conn.getNetworkInfo(1);
        } catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        info = null;
        try {
            info = conn.getActiveNetworkInfo();
        } catch (NullPointerException ex3) {
            ex3.printStackTrace();
        }
        if (info == null || !info.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
}
