package com.ss.android.sdk.article.base.app;

import com.ss.android.common.util.Logger;

/**
 * Hooks of the host into the feed's page loads and image downloads: address filtering and the
 * monitoring reports. The default passes addresses through and logs the reports; a host sets
 * its own with setInstance.
 */
public class FamilyPhoneCallback {

    private static final String TAG = "FeedMonitor";
    /**
     * Never null: it starts set and setInstance ignores null.
     */
    private static FamilyPhoneCallback instance = new FamilyPhoneCallback();

    private int imageSuccess;
    private int imageFailure;

    public static FamilyPhoneCallback getInstance() {
        return instance;
    }

    public static void setInstance(FamilyPhoneCallback callback) {
        // A null callback keeps the current one, so getInstance never returns null.
        if (callback != null) {
            instance = callback;
        }
    }

    /** The address to load for a page address. */
    public String filterUrl(String url) {
        return url;
    }

    public void monitorImage(String url, long duration, int responseCode, int status, String detail, Throwable t) {
        // Written only while debugging is on; a null detail adds nothing to the line.
        Logger.debug(TAG, "image " + url + " status " + status + " code " + responseCode + " in " + duration + "ms "
                + (detail == null ? "" : detail));
    }

    /**
     * Synchronized so counts from concurrent callers are not lost; the getters read under the same
     * lock.
     */
    public synchronized void onImageLoadSuccess() {
        imageSuccess++;
    }

    public synchronized void onImageLoadFailure() {
        imageFailure++;
    }

    public void monitorNetworkSpeed(String url, int networkType, long duration) {
        Logger.debug(TAG, "speed " + url + " net " + networkType + " " + duration + "ms");
    }

    public void monitorNetworkError(String url, int networkType, int errorCode) {
        Logger.debug(TAG, "error " + url + " net " + networkType + " code " + errorCode);
    }

    public synchronized int getImageSuccessCount() {
        return imageSuccess;
    }

    public synchronized int getImageFailureCount() {
        return imageFailure;
    }
}
