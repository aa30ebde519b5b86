package com.ss.android.sdk.common.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ss.android.common.util.DebugConfig;
import com.ss.android.common.util.ResourceUtils;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.common.AppEnvironment;
import com.ss.android.sdk.article.base.download.AppUtil;

/**
 * Sets the library up for the host app: resource lookups, the app context for downloads, and
 * debug mode from the app's debuggable flag.
 */
public class AppInitializer {

    public static void init(Context context) {
        // Only the application context is handed on, so no activity is kept alive.
        Context app = context.getApplicationContext();
        ResourceUtils.getInstance().init(app);
        AppUtil.setAppContext(app);
        // Debug mode follows the host app's debuggable flag.
        DebugConfig.getInstance().setDebug((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /** The library's app state, set up from the app's settings on first use. */
    public static synchronized BaseAppData appData(Context context) {
        try {
            return BaseAppData.getInstance();
        } catch (IllegalStateException notSetUp) {
            BaseAppData data = new BaseAppData(AppEnvironment.fromSettings(context));
            // The instance is set before onAppCreate, so getInstance already answers while
            // onAppCreate runs.
            BaseAppData.setInstance(data);
            data.onAppCreate(context.getApplicationContext());
            return data;
        }
    }
}
