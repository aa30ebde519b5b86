// Stand-in for the Umeng social share SDK (com.umeng.socialize, bundled under shrunk names), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.o;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The share settings every service shares: the platforms offered, the sign-in handlers by their
 * request codes and whether toasts show.
 */
public final class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final Map<String, ao> platforms = new LinkedHashMap<>();
    private final SparseArray<o> handlers = new SparseArray<>();
    private boolean showToast = true;

    private SocializeConfig() {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            platforms.put(media.toString(), new ao(media));
        }
    }

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    /** Keeps the sign-in handler under its request code. */
    public synchronized void z(o handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    /** The sign-in handler of the request code, or null. */
    public synchronized o z(int requestCode) {
        return handlers.get(requestCode);
    }

    /** Leaves the platform out of the share menu. */
    public synchronized void x(SHARE_MEDIA media) {
        platforms.remove(media.toString());
    }

    /** The platforms offered, by key; changes to the map change the offer. */
    public synchronized Map<String, ao> x() {
        return platforms;
    }

    /** Shows no toasts about shares. */
    public synchronized void a() {
        showToast = false;
    }

    public synchronized boolean isShowToast() {
        return showToast;
    }
}
