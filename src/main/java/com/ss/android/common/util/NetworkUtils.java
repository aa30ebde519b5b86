package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ss.android.sdk.article.base.download.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Network state and file downloads of the news-feed library.
 */
public class NetworkUtils {

    private static final int TIMEOUT = 15 * 1000;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The kind of the connected network; NONE without one. */
    public static NetworkStat getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkStat.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStat.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkStat.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetworkStat.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStat.MOBILE_4G;
            default:
                return NetworkStat.MOBILE;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The report code of a failure (see AppUtil.mapErrorCode); out[0] gets its description. */
    public static int getErrorCode(Throwable t, String[] out) {
        if (out != null && out.length > 0) {
            out[0] = String.valueOf(t);
        }
        return AppUtil.mapErrorCode(null, t);
    }

    /**
     * Downloads the address (the options as request headers) into path under storeName (else
     * fileName), at most maxSize bytes; false when it failed, was too large or was called off.
     * outStr[0] gets the failure, outResponseCode[0] the HTTP status.
     */
    public static boolean downloadFile(int maxSize, String url, String path, String fileName, String uuidKey,
            DownloadProgressCallback progress, String storeName, DownloadStreamCallback stream,
            Map<String, String> options, String[] outStr, int[] outResponseCode) {
        String name = !StringUtils.isEmpty(storeName) ? storeName : !StringUtils.isEmpty(fileName) ? fileName : uuidKey;
        File dir = new File(path);
        if (StringUtils.isEmpty(name) || (!dir.isDirectory() && !dir.mkdirs())) {
            outStr[0] = "no place to save " + url;
            return false;
        }
        File target = new File(dir, name);
        File temp = new File(dir, name + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (options != null) {
                for (Map.Entry<String, String> e : options.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            int status = conn.getResponseCode();
            outResponseCode[0] = status;
            if (status != HttpURLConnection.HTTP_OK) {
                outStr[0] = "status " + status;
                return false;
            }
            long length = conn.getContentLength();
            if (length > maxSize) {
                outStr[0] = "too large: " + length;
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                long total = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (stream != null && stream.isCancelled()) {
                        outStr[0] = "cancelled";
                        return false;
                    }
                    total += n;
                    if (total > maxSize) {
                        outStr[0] = "too large";
                        return false;
                    }
                    out.write(buf, 0, n);
                    if (progress != null && length > 0) {
                        progress.onProgress((int) (total * 100 / length));
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            outStr[0] = String.valueOf(e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            temp.delete();
        }
    }
}
