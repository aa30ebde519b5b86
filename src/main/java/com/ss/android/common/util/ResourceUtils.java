package com.ss.android.common.util;

import android.content.Context;

/**
 * Looks the host app's resources up by type and name, so the library ships without an R class;
 * 0 for a resource the app doesn't have.
 */
public class ResourceUtils {

    private static final ResourceUtils INSTANCE = new ResourceUtils();

    private Context context;

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Holds the application context so no activity is kept alive by this singleton.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getId(String type, String name) {
        // Before init every lookup gives 0, like a missing resource.
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
