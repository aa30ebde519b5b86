/*
 * Drives the silent download of the game-center plugin apk through PluginDownBaseTask's retry
 * cycle. startDownload limits fresh attempts to one every two hours. doStart asks for the game
 * metadata and passes the result to GameDownListener, which either completes the task or calls
 * startFileDownload. The file result arrives later through DownloadResultReceiver.
 */
package com.yy.iheima.settings.PluginCenter.download;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.MyApplication;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.settings.PluginCenter.PluginDownloadTask;
import com.yy.iheima.settings.PluginCenter.PluginUtil;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.ExternalStorageUtil;
import com.yy.iheima.util.GamePluginHelper;
import com.yy.sdk.util.BaseLogger;

public class GameCenterDownTask extends PluginDownBaseTask {
    public GameCenterDownTask() {
        // Three retries, counting down from 3: the first failure refetches the metadata, the
        // second downloads the fixed fallback apk directly, and the third completes with failure.
        super("GameCenterDownTask", 3);
        this.tag = "GameCenterDownTask";
    }

    @Override
    public void startDownload(boolean isFRomRetry) {
        long last_time = AppPreferences.getAppStatusTimeAndMark(MyApplication.getContext(), "GameCenterDownTaskTimeSpan", false);
        long today_time = System.currentTimeMillis();
        // abs makes a stored time in the future, for example after a clock change, count as recent
        // too.
        long diff = Math.abs(today_time - last_time);
        // skip when the last check was less than two hours ago
        if (!isFRomRetry && diff <= 7200000L) {
            // Calls the base onComplete directly, so a throttled skip neither marks the plugin as
            // downloaded nor reports an event.
            super.onComplete(true);
            return;
        }
        doStart(isFRomRetry);
    }

    void doStart(boolean isFRomRetry) {
        if (!isFRomRetry) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                    "PluginCenterSlientDown", null);

        }

        BaseLogger.debug(this.tag, "game plugin dostart");
        PluginUtil.requestGameInfo("http://game" +
                ".example/client/gameDetail.do?game=MWHCJ", new GameDownListener(this));

        // The timestamp is stored when the request is sent, not when it succeeds, so a failed
        // attempt also starts the two-hour window.
        AppPreferences.setAppStatusLong(MyApplication.getContext(), "GameCenterDownTaskTimeSpan", System.currentTimeMillis());
    }

    @Override
    protected void retry(boolean isAllowed, int retriesLeft) {

        BaseLogger.debug(this.tag, "plugin GameCenterDownTask doRetry " + retriesLeft + " " + isAllowed);
        if (retriesLeft > 1) {
            // isAllowed is passed as the retry flag. When downloads are allowed, the two-hour
            // check is skipped. When they are not allowed and the last attempt was recent, the
            // retry finishes as a success.
            startDownload(isAllowed);
        } else if (retriesLeft == 1) {

            startFileDownload("http://download.example/plugin/gameCenterPlugin20.apk", 472600L);
        } else {

            onComplete(false);
        }
    }


    @Override
    public void onComplete(boolean isSuc) {
        if (isSuc) {
            PluginDownManager.markDownloaded("isGamePluginDownloaded");

            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                    "PluginCenterSlientDownSuccess", null);
        } else {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,

                    "PluginCenterSlientDownFail", null);
        }
        super.onComplete(isSuc);
    }

    void startFileDownload(String u, long size) {
        // Without external storage, or while the download task for this URL is not idle, nothing
        // new is started.
        if (ExternalStorageUtil.isAvailable()) {
            PluginDownloadTask t = PluginDownloadTask.obtain(u, size,
                    GamePluginHelper.getGameApkPath(MyApplication.getContext()));
            if (t.isIdle()) {
                t.start(true);
            }
        }
    }
}
