package com.lorlator.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device load and capability readings the media SDK tunes itself by: the process' CPU time
 * against uptime (one sample per update()), the CPU's top clock, and the network type.
 */
public class CpuStats {

    /** Network types as the media engine codes them. */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_OTHER = 5;

    private static final String MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static int maxCpuFreq = -1;

    /** Uptime of the last sample, in ms. */
    public long uptime;
    /** CPU time the process had used at the last sample, in ms. */
    public long cpuTime;

    public void update() {
        this.uptime = SystemClock.elapsedRealtime();
        this.cpuTime = Process.getElapsedCpuTime();
    }

    /** Whether the CPU's top clock could be read. */
    public static boolean hasMaxCpuFreq() {
        return getMaxCpuFreq() > 0;
    }

    /** The top clock of the first core in kHz, read once; 0 when the system does not tell it. */
    public static synchronized int getMaxCpuFreq() {
        if (maxCpuFreq < 0) {
            maxCpuFreq = 0;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(MAX_FREQ_FILE));
                String line = reader.readLine();
                if (line != null) {
                    maxCpuFreq = Integer.parseInt(line.trim());
                }
            } catch (Exception e) {
                Logger2.debug("yy-media", "read max cpu freq failed: " + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return maxCpuFreq;
    }

    /** 1 wifi, 2 for 2G, 3 for 3G, 5 for any other mobile network, 0 with no network. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NET_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NET_WIFI;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NET_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return NET_3G;
                default:
                    return NET_OTHER;
            }
        } catch (Exception e) {
            Logger2.warn("yy-media", "get network type failed", e);
            return NET_NONE;
        }
    }
}
