/*
 * Decides on the worker thread which plugin downloads should be queued, then starts the queue. It
 * keeps the game-center task and the result receiver in step with the game-center entrance
 * preference: both are added when the preference is set, and both are removed when it is not.
 */
package com.yy.iheima.settings.PluginCenter.download;

import com.yy.iheima.MyApplication;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.ExternalStorageUtil;
import com.yy.sdk.util.BaseLogger;

//该类为下载触发类，只有订阅了游戏中心才会下载游戏中心
class DownloadCheckTask implements Runnable {
    final PluginDownManager manager;

    DownloadCheckTask(PluginDownManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Without external storage nothing is added or removed, so the task list is left exactly
        // as it was.
        if (!ExternalStorageUtil.isAvailable()) {
            BaseLogger.debug("PluginDownOperationChecker", "return by not need " + ExternalStorageUtil.isAvailable());
            return;
        }

        if (AppPreferences.isGameCenterEntrance(MyApplication.getContext())) {
            PluginDownManager.getInstance().registerReceiver2();
            if (!manager.tasks.containsKey("GameCenterDownTask")) {
                manager.tasks.put("GameCenterDownTask", new GameCenterDownTask());
            }
        } else {
            PluginDownManager.getInstance().unregisterReceiver2();
            if (manager.tasks.containsKey("GameCenterDownTask")) {
                manager.tasks.remove("GameCenterDownTask");
            }
        }

        BaseLogger.debug("PluginDownOperationChecker", "checkIfNeedAddQueue " + manager.tasks.size
                ());
        // Delay 0 reposts the runner even when the queue is already marked as running.
        if (!manager.tasks.isEmpty()) {
            manager.scheduleQueue(0);
        }
    }
}
