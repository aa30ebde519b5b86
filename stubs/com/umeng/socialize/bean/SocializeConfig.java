// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The share settings every service shares: the platforms offered, the sign-in handlers by their
 * request codes and whether toasts show.
 */
public final class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final Map<String, SnsPlatform> platforms = new LinkedHashMap<>();
    private final SparseArray<UMSsoHandler> handlers = new SparseArray<>();
    private boolean showToast = true;

    private SocializeConfig() {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            platforms.put(media.toString(), new SnsPlatform(media));
        }
    }

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    /** Keeps the sign-in handler under its request code. */
    public synchronized void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    /** The sign-in handler of the request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    /** Leaves the platform out of the share menu. */
    public synchronized void removePlatform(SHARE_MEDIA media) {
        platforms.remove(media.toString());
    }

    /** The platforms offered, by key; changes to the map change the offer. */
    public synchronized Map<String, SnsPlatform> getPlatformMap() {
        return platforms;
    }

    /** Shows no toasts about shares. */
    public synchronized void closeToast() {
        showToast = false;
    }

    public synchronized boolean isShowToast() {
        return showToast;
    }
}
