package com.yy.mobile.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.garvato.core.CoreManager;

import java.io.File;

/**
 * The live part's run settings: the application context, whether the app is a debug build, the
 * signed-in uid, and the folders for downloaded configs and caches.
 */
public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    private volatile Context appContext;
    /**
     * Volatile, so a uid set on one thread is seen on the others.
     */
    private volatile long uid;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public static DebugConfig instance() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        // Only the application context is kept, so this singleton never holds an activity.
        this.appContext = context == null ? null : context.getApplicationContext();
    }

    /** The context set here, else the one the live core was started with. */
    public Context getAppContext() {
        Context c = appContext;
        // Null when neither this nor the core has a context.
        return c != null ? c : CoreManager.getContext();
    }

    public Context getContext() {
        return getAppContext();
    }

    /** True for a build marked debuggable. */
    public boolean isDebuggable() {
        Context c = getAppContext();
        // False when there is no context.
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebug() {
        return isDebuggable();
    }

    public boolean isDebugMode() {
        return isDebuggable();
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public void clearUid() {
        this.uid = 0;
    }

    /** Where downloaded config files are kept: files/config of the app (made when missing). */
    public File getConfigDir() {
        // Needs a context, here or in the core; with none this throws NullPointerException.
        return dir(new File(getAppContext().getFilesDir(), "config"));
    }

    /** Where cached files are kept: the app's cache folder. */
    public File getCacheDir() {
        return dir(getAppContext().getCacheDir());
    }

    private static File dir(File dir) {
        // The folder is returned even when mkdirs fails.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
