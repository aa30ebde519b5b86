/*
 * Screen that fetches plugin info in the background, downloads the plugin, and opens the game
 * center when the download finishes. onCreate registers a local receiver for download broadcasts,
 * then posts the fetch. The fetch result arrives through InfoCallbackAdapter, which calls
 * startDownload. PluginResultReceiver passes each broadcast to handleDownloadResult, and onDestroy
 * unregisters the receiver.
 */
package com.yy.iheima.settings.PluginCenter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.ExternalStorageUtil;
import com.yy.iheima.util.GamePluginHelper;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

public class PluginInfoActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = "PluginInfoActivity";
    /**
     * Set by InfoCallbackAdapter before startDownload reads apkUrl and apkSize from it.
     */
    PluginUtil.GameCenterInfo pluginInfo;
    boolean deleteOldFile;
    private BroadcastReceiver downloadReceiver;
    private String pluginPath;
    /**
     * Creation time; the stats events report whole seconds elapsed since this value.
     */
    long startTime = System.currentTimeMillis();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the fetch is posted, so the screen is already listening when a
        // download broadcast arrives.
        downloadReceiver = new PluginResultReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,
                new IntentFilter("action_PluginDownLoader"));
        setContentView(R.layout.activity_plugin_info);
        DefaultRightTopBar topbar = (DefaultRightTopBar)findViewById(R.id.topbar);
        topbar.setTitle(R.string.setting_game);
       
        deleteOldFile = getIntent().getBooleanExtra("extra_delete_old_file", false);
        // Plugin path, handed to the game center once the download completes.
        pluginPath = getIntent().getStringExtra("c");
        HiidoSDK.getInstance().reportEvent(
                UsagePrefs.eventAppId, "PluginInfoActivityOnCreate", NetworkUtils.getNetworkTypeName(this));
        // Runs the fetch on the background handler instead of on the thread running onCreate.
        ThreadUtil.getBackgroundHandler().post(new PluginInfoFetchTask(this));

    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onClick(View v) {
    }
    
    void startDownload(boolean deleteOldFile) {
        // Started downloading game apk from plugin info page of game center
        if (ExternalStorageUtil.isAvailable()) {
            PluginDownloadTask task = PluginDownloadTask.obtain(pluginInfo.apkUrl, pluginInfo.apkSize, GamePluginHelper.getGameApkPath(this));
            // A task that is still busy keeps its running thread, and that thread's broadcasts
            // still reach this screen.
            if (task.isIdle()) {
                task.start(deleteOldFile);
            }
        }
    }

    final void handleDownloadResult(int resultType, int percent) {
        switch (resultType) {
        // 6 and 7 are PluginDownloader.ACTION_IN_DOWNOADCOMPLETE and ACTION_IN_DOWNLOADFAIL.
        // Progress broadcasts (2) and any other codes fall through and are ignored.
        case 6:
            // Plugin downlad screen: download completed and successed
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                    "PluginInfoActivityOnSuccess", String.valueOf((System.currentTimeMillis() - startTime)/1000));
            GamePluginHelper.startGameCenter(this, pluginPath);
            // Closes this screen once the game center has been launched.
            finish();
            break;
        case 7:
            // Plugin downlad screen: download failed
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                    "PluginInfoActivityOnFail", String.valueOf((System.currentTimeMillis() - startTime)/1000));
            Toast.makeText(
                    PluginInfoActivity.this, R.string.download_plugin_fail,
                    Toast.LENGTH_SHORT).show();;
            break;
        }
    }
}
