/*
 * Delivers the plugin info result to PluginInfoActivity. Parsed info starts the download, while
 * null info or an error shows a failure toast. A result that arrives after the activity has
 * finished is dropped.
 */
package com.yy.iheima.settings.PluginCenter;

import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.yymeet.R;

class InfoCallbackAdapter implements PluginUtil.GameCenterCallback {
    final PluginInfoFetchTask task;

    InfoCallbackAdapter(
        PluginInfoFetchTask t
    ) {
        task = t;
    }

    @Override
    public void onSuccess(PluginUtil.GameCenterInfo info) {
        // When the activity is finishing, the late result is only recorded as a stats event with
        // the whole seconds since the activity was created.
        if (task.activity.isFinishedOrFinishing()) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                            "PluginInfoPullSuccButActivityFinish", 
                            String.valueOf((System.currentTimeMillis() - task.activity.startTime)/1000));
            return;
        }
        task.activity.pluginInfo = info;
        if (info != null) {
            // Passes the activity's delete flag on, so a forced re-download removes the old file
            // first.
            task.activity.startDownload(task.activity.deleteOldFile);
        } else {
            Toast.makeText(task.activity, R.string.get_plugin_info_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int code) {
        if (!task.activity.isFinishedOrFinishing()) {
            Toast.makeText(task.activity, R.string.get_plugin_info_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
