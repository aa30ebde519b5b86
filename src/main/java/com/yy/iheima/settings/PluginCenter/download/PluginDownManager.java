/*
 * Owns the ordered list of plugin download tasks and schedules them on the worker handler.
 * queueIfAllowed posts a DownloadCheckTask that fills the list, scheduleQueue posts the shared
 * PendingQueueRunner, and tasks remove themselves and reschedule when they complete. It also
 * registers the local receiver that feeds download results back to the tasks, and records finished
 * plugins in app preferences.
 */
package com.yy.iheima.settings.PluginCenter.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.yy.iheima.MyApplication;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.NetworkUtils;
import com.yy.sdk.util.ThreadUtil;

import java.util.LinkedHashMap;

public class PluginDownManager {
    boolean queueRunning;
    /**
     * Insertion order decides which pending task the runner starts first.
     */
    LinkedHashMap<String, PluginDownBaseTask> tasks = new LinkedHashMap();
    /**
     * A single runner instance lets removeCallbacks cancel a pending post before a new one is
     * made.
     */
    private Runnable queueRunner = new PendingQueueRunner(this);
    private BroadcastReceiver receiver;
    private static PluginDownManager instance;

    private PluginDownManager() {
        this.queueRunning = false;
    }

    public static synchronized PluginDownManager getInstance() {
        if (instance == null) {
            instance = new PluginDownManager();
        }
        return instance;
    }

    public static void markDownloaded(String key) {
        AppPreferences.setAppStatusBoolean(MyApplication.getContext(), key, true);

        // The all-plugins flag depends only on the game plugin flag, so setting that key also
        // marks every plugin as downloaded.
        if (AppPreferences.getAppStatusBoolean(MyApplication.getContext(), "isGamePluginDownloaded", false)) {
            AppPreferences.setAppStatusBoolean(MyApplication.getContext(), "isAllPluginDownloaded", true);
        }
    }

    public void registerReceiver2() {
        if (this.receiver == null) {
            this.receiver = new DownloadResultReceiver(this);

            IntentFilter filter = new IntentFilter("action_PluginDownLoader");
            filter.addAction("com.yy.yymeet.action.NOTIFY_GETFLOATWINDOWSET_SUCCESS");

            LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(this.receiver
                    , filter);
        }
    }

    public void unregisterReceiver2() {
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }


    public void queueIfAllowed() {
        // The queue check is posted only on a non-2G Wi-Fi connection, the same test that
        // isDownloadAllowed applies.
        if (!NetworkUtils.is2GNetwork(MyApplication.getContext()))
            // queue pending tasks:
            if (NetworkUtils.isWifiConnected(MyApplication.getContext())) {
                // queue all pending task
                postQueueCheck();
            }
        else if (NetworkUtils.isAnyNetworkConnected(MyApplication.getContext())) {

        }
    }

    private void postQueueCheck() {
        ThreadUtil.getWorkerHandler().post(new DownloadCheckTask(this));
    }

    public void scheduleQueue(long delay15) {
        // queue pending tasks
        if (!this.tasks.isEmpty() && (!this.queueRunning || delay15 == 0)) {

            this.queueRunning = true;
            ThreadUtil.getWorkerHandler().removeCallbacks(queueRunner);
            ThreadUtil.getWorkerHandler().postDelayed(queueRunner, delay15);

        }
    }

    public void finishTask(String key) {
        PluginDownBaseTask t = this.tasks.get(key);
        if (t != null) {
            // Retry path: restarting with the retry flag set skips the two-hour limit in
            // GameCenterDownTask.
            t.startDownload(true);
        }
    }

    public boolean removeTask(String taskKey) {
        try {
            // True only when a task was stored under the key.
            return this.tasks.remove(taskKey) != null;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean isDownloadAllowed(Context c) {
        return (!NetworkUtils.is2GNetwork(c)) && NetworkUtils.isWifiConnected(c);
    }
}
