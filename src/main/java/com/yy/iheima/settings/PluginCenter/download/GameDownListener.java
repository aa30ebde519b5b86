/*
 * Turns the result of the metadata lookup into the next step for a GameCenterDownTask: completion,
 * a file download, or a failure that enters the task's retry cycle.
 */
package com.yy.iheima.settings.PluginCenter.download;

import com.yy.iheima.MyApplication;
import com.yy.iheima.settings.PluginCenter.PluginUtil;
import com.yy.iheima.util.GamePluginHelper;
import com.yy.sdk.util.BaseLogger;

import java.io.File;

class GameDownListener implements PluginUtil.GameCenterCallback {
    final GameCenterDownTask task;

    GameDownListener(GameCenterDownTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(PluginUtil.GameCenterInfo info) {
        if (info != null) {
            File f = new File(GamePluginHelper.getGameApkPath(MyApplication.getContext()));
            // Only the file length is compared, so a file of the expected size counts as current;
            // for example, apkSize 472600 and a 472600-byte file skip the download.
            if ((f.exists()) && (f.length() == info.apkSize)) {
                BaseLogger.debug(this.task.tag, "game plugin no changed");
                task.onComplete(true);
            } else {
                BaseLogger.debug(this.task.tag, "game plugin startDown");

                task.startFileDownload(info.apkUrl, info.apkSize);
            }
        } else {
            task.onFail();
        }
    }

    @Override
    public void onError(int code) {
        task.onFail();
    }
}
