// Stand-in for the duowan plugin framework (com.duowan.plugin), which no registry serves: no plugin code is loaded.
package com.duowan.plugin.base.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Makes intents that start activities of plugins.
 */
public final class DWActivityUtils {
    /** The extra naming the plugin file the activity comes from. */
    public static final String EXTRA_PLUGIN_PATH = "dw_plugin_path";

    private DWActivityUtils() {
    }

    /** An intent for the plugin's activity class, carrying the plugin file's path. */
    public static Intent getPluginIntent(Context context, String pluginPath, String activityClassName) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), activityClassName);
        intent.putExtra(EXTRA_PLUGIN_PATH, pluginPath);
        return intent;
    }
}
