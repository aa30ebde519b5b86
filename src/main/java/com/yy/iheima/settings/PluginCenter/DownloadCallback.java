/*
 * Turns the download thread's events into task state, local broadcasts, notifications and stats
 * events for one PluginDownloadTask. Progress calls update task.progress, and the broadcasts they
 * send are throttled. An error retries the download up to twice before a failure is broadcast.
 * Completion moves the temporary file into place and drops the thread. These methods run on the
 * downloader thread and write the task's fields there, while receivers read only the broadcast
 * extras.
 */
package com.yy.iheima.settings.PluginCenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.MyApplication;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

import java.io.IOException;
import java.util.Date;

class DownloadCallback implements DownloadListener {

    /**
     * Each PluginDownloadTask creates exactly one callback for itself, so the counters below
     * belong to that one task.
     */
    final PluginDownloadTask task;
    /**
     * Epoch millis of the last progress broadcast; 0 lets the first eligible chunk pass the
     * one-second check.
     */
    long lastUpdateTime;
    /**
     * Bytes received since the last broadcast; it is reset only when a broadcast is actually sent.
     */
    int pendingBytes;
    /**
     * Retries used since the last reported failure; sendFailure resets it to zero.
     */
    int errorCount;
    
    DownloadCallback(PluginDownloadTask downloadTask) {
        task = downloadTask;
        lastUpdateTime = 0;
        pendingBytes = 0;
        errorCount = 0;
    }
    
    @Override
    public void onProgress(long count, long downloadedSize, int increaseSize) {
        task.state = PluginDownloadTask.STATUS_DOWNLOADING;
        // less frequent refresh for downloading at beginning
        boolean startDownload = false;
        // Once more than a sixth of the file has arrived, every call broadcasts; with count 600000
        // that is after byte 100000. Before that, a broadcast needs over 8192 pending bytes and
        // over a second since the last one.
        if (downloadedSize > count / 6) {
            startDownload = true;
        }
        pendingBytes += increaseSize;
        if (pendingBytes > 1024 * 8 || startDownload) {
            Date currDate = new Date();
            long currTime = currDate.getTime();
            long timeInterval = currTime - lastUpdateTime;
            // The product is computed as a long before dividing, so 300000 of 600000 gives 50.
            // count is the size the downloader checked to be positive before reading.
            task.progress = (int) (downloadedSize * 100 / count);
            if (timeInterval > 1000 || startDownload) {
                Intent intent = new Intent("action_PluginDownLoader");
                intent.putExtra("url", task.url);
                intent.putExtra("resultType", PluginDownloader.ACTION_IN_DOWNALOADING);
                intent.putExtra("fileSize", count);
                intent.putExtra("downloadedSize", downloadedSize);
                intent.putExtra("increaseSize", increaseSize);
                intent.putExtra("percent", task.progress);
                // Limiting the intent to this package and sending it through LocalBroadcastManager
                // keeps it inside the app; PluginResultReceiver reads resultType and percent.
                intent.setPackage(MyApplication.getContext().getPackageName());
                LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
                BaseLogger.debug("yymeet-app", "onUpdate, packageSize:" + pendingBytes + ", downloadedSize:"
                        + downloadedSize + ", fileSize:" + count);
                lastUpdateTime = currTime;
                pendingBytes = 0;
            }
        }
    }

    /**
     * Broadcasts the error text, url and target path, then posts a notification; a null title or
     * action text falls back to defaults built from the display name. Resetting errorCount lets a
     * later start retry again.
     */
    private void sendFailure(String error, String title, String actionMsg) {
        Intent cast = new Intent("action_PluginDownLoader");
        cast.putExtra("resultType", PluginDownloader.ACTION_IN_DOWNLOADFAIL);
        cast.putExtra("error", error);
        cast.putExtra("url", task.url);
        cast.putExtra("filePath", task.path);
        cast.setPackage(MyApplication.getContext().getPackageName());
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(cast);
        if (title == null)
            title = task.displayName + "下载失败";
        if (actionMsg == null)
            actionMsg = "点击查看";
        task.notifyStatus(title, actionMsg, true);
        errorCount = 0;
    }
    
    @Override
    public void onError(Exception e, String msg, String actionMsg) {
        
        // A null exception changes nothing: no state update, retry, broadcast or stats event.
        if (e != null) {
            e.printStackTrace();
            // ENOSPC in an IOException message means the device ran out of space. The toast is
            // posted to the main looper because this method runs on the downloader thread.
            if (e instanceof IOException) {
                String emsg = e.getMessage();
                if (emsg != null && emsg.contains("ENOSPC"))
                    new Handler(Looper.getMainLooper()).post(new SdCardFullToast(this));
            }
                        
            task.state = PluginDownloadTask.STATUS_FAIL;
            task.progress = 0;
            BaseLogger.debug("yymeet-app", "occur error, try again. errorTimes:" + errorCount);
            // errorCount is compared before it is incremented, so counts 0 and 1 retry and the
            // third error fails, giving at most two retries. A downloader that set failed (bad
            // size or a read error) is not retried.
            if (errorCount++ < 2 && (task.downloader == null || !task.downloader.failed)) {
                if (FileUtil2.isNetworkAvailable(MyApplication.getContext())) {
                    // run() is called directly, so the retry runs synchronously on the current
                    // thread and resumes from the temp file's length. With no downloader,
                    // start(false) builds a new one.
                    if (task.downloader != null)
                        task.downloader.run();
                    else
                        task.start(false);
                } else {
                    sendFailure(e.getMessage(), msg, actionMsg);
                }
            } else {
                // Once retries are used up, the failure is broadcast only when notifications are
                // enabled. Dropping the thread makes isIdle return true, so a later start can
                // create a new one.
                if (task.showNotification)
                    sendFailure(e.getMessage(), msg, actionMsg);
                if (task.downloader != null) {
                    task.downloader.interrupt();
                    task.downloader = null;
                }
            }
            HiidoSDK.getInstance()
            .reportEvent(UsagePrefs.eventAppId,
                    "DownloadGameCenterPlugin", "GameCenterPluginDownloadFail");
        }
    }

    
    @Override
    public void onComplete(String url) {
        task.state = PluginDownloadTask.STATUS_COMPLETE;
        BaseLogger.debug("yymeet-app", "onComplete url:" + url);
        // Data is written to tempFile. Renaming it to targetFile is what lets isDownloaded succeed
        // on later starts.
        task.tempFile.renameTo(task.targetFile);
        task.progress = 100;
        Intent intent = new Intent("action_PluginDownLoader");
        intent.putExtra("resultType", PluginDownloader.ACTION_IN_DOWNOADCOMPLETE);
        intent.putExtra("url", url);
        intent.putExtra("filePath", task.path);
        intent.setPackage(MyApplication.getContext().getPackageName());
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
        task.notifyStatus(task.displayName + "下载完毕", "点击查看", true);
        // Clearing the downloader marks the task idle, so startDownload may start it again.
        if (task.downloader != null) {
            task.downloader.interrupt();
            task.downloader = null;
        }
        HiidoSDK.getInstance()
            .reportEvent(UsagePrefs.eventAppId,
                    "DownloadGameCenterPlugin", "GameCenterPluginDownloadSuc");
    }
}
