/*
 * Keeps one download per URL. obtain returns the task already registered for a URL, or makes one
 * whose file paths are built from the URL hash, size and extension. start checks for a finished
 * file and for network, then runs a PluginDownloader into a temporary file. The task's
 * DownloadCallback updates progress and state from that thread. Status notifications are posted
 * only when showNotification is set.
 */
package com.yy.iheima.settings.PluginCenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.util.ExternalStorageUtil;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.io.File;
import java.util.HashMap;

public class PluginDownloadTask {
    /**
     * Shared subdirectory placed under either external storage or the app cache; prepareFiles
     * chooses one per task.
     */
    private static final String downloadSubDir = "/" + MyApplication.getContext().getPackageName() + "/Download/";

    private static final String externalDir = Environment.getExternalStorageDirectory()
            .getPath() + downloadSubDir;

    private static final String cacheDir = MyApplication.getContext().getCacheDir().getAbsolutePath() + downloadSubDir;

    private static final String TAG = PluginDownloadTask.class.getSimpleName();

    private String extension = "";

    private String urlHash;

    public int progress;
    public String path;
    public String tempPath;
    public File targetFile = null;
    public File tempFile = null;
    public String url;
    public int state = STATUS_INITIAL;
    public long fileSize = 0;
    public int notificationId = 0;
    public String displayName = "";
    public Intent notifyIntent = new Intent();
    public boolean showNotification = false;
    PluginDownloader downloader = null;
    /**
     * Created once per task, so retry counts and throttling state are never shared between
     * downloads.
     */
    DownloadListener listener = new DownloadCallback(this);

    /**
     * Registry keyed by the exact URL string. Nothing here removes entries, so each task and its
     * state stay in this map.
     */
    private static HashMap<String, PluginDownloadTask> instances = new HashMap<String, PluginDownloadTask>();

    private PluginDownloadTask(String urlString, long count, String filePath) {
        url = urlString;
        urlHash = FileUtil2.getHash(urlString);
        path = filePath;
        fileSize = count;
        prepareFiles();
    }

    /**
     * The first call fixes count and path. Later calls with the same URL get that task back and
     * ignore the new arguments.
     */
    public static PluginDownloadTask obtain(String urlString, long count, String path) {
        PluginDownloadTask task;
        if (instances.containsKey(urlString)) {
            task = instances.get(urlString);
        } else {
            task = new PluginDownloadTask(urlString, count, path);
            instances.put(urlString, task);
        }
        return task;
    }

    public void prepareFiles() {
        // A path supplied by the caller is kept as is; otherwise the file is named hash_size.ext.
        if (path == null) {
            if (TextUtils.isEmpty(extension)) {
                // Takes the text after the last dot and drops any query: for ".../game.apk?v=3"
                // the last piece is "apk?v=3", which gives ".apk".
                String[] split = url.split("\\.");
                int len = split.length;
                if (split != null && len > 0) {
                    extension = split[len - 1];
                    extension = "." + extension;
                    extension = extension.split("\\?")[0];
                }
            }
            // Because fileSize is part of the name, a new size for the same URL gets a separate
            // file.
            String fileName = urlHash + "_" + fileSize + extension;
            if (ExternalStorageUtil.isAvailable())
                path = externalDir + fileName;
            else
                path = cacheDir + fileName;
        }
        // Data is written to path plus ".temp"; DownloadCallback.onComplete renames it to path.
        tempPath = path + ".temp";
        tempFile = new File(tempPath);
        targetFile = new File(path);
        // Creates the parent directory so the downloader's RandomAccessFile can create the temp
        // file.
        File dir = targetFile.getParentFile();
        if (!dir.exists())
            dir.mkdirs();
    }

    public boolean isDownloaded() {
        // A fileSize of zero makes any existing file count as downloaded.
        return targetFile.exists() && targetFile.length() >= fileSize;
    }

    /**
     * Status values 2, 6 and 7 equal PluginDownloader's ACTION_IN_* result codes.
     */
    public static final int STATUS_INITIAL = 1;

    public static final int STATUS_DOWNLOADING = 2;

    public static final int STATUS_COMPLETE = 6;

    public static final int STATUS_FAIL = 7;

    public boolean isIdle() {
        // Idle when there is no thread, or when the thread has set its cancelled flag, which run
        // does after completing or on an exception.
        return downloader != null ? downloader.isCancelled() : true;
    }

    public void start(boolean needdelete) {
        // needdelete removes only the finished file; the temp file stays, so the download resumes
        // from its length.
        if (needdelete) {
            if (targetFile.exists())
                targetFile.delete();
        } else {
            if (isDownloaded()) { // 已经下载过不需要重复下载
                listener.onComplete(url);
                return;
            }
        }
        if (!FileUtil2.isNetworkAvailable(MyApplication.getContext())) {
            String msg = "没网络，无法下载" + displayName;
            // DownloadCallback.onError checks the network again and may retry with start(false)
            // while retries remain.
            listener.onError(new Exception(msg), msg, "点击查看");
        } else {
            // path is already set at this point, so this only rebuilds the File objects and
            // recreates the directory if it was removed.
            prepareFiles();
            if (downloader != null) {
                // Returning here keeps one live thread per task. A finished thread is replaced by
                // a new one, because a Thread cannot be started twice.
                if (downloader.isAlive()) // 上一次下载仍在进行，不再启动新的下载线程
                    return;
                downloader.interrupt();
                downloader = null;
            }
            progress = 0;
            downloader = new PluginDownloader(url, tempPath, fileSize, listener);
            downloader.start();
            // alwaysShow false gives an ongoing, non-clearable notification, which the completion
            // or failure call later replaces under the same id.
            notifyStatus("正在下载" + displayName, "点击查看", false);
        }
    }
    
    void notifyStatus(String title, String content, boolean alwaysShow) {
        postNotification(title, title, content, alwaysShow);
    }
    
    @SuppressWarnings("deprecation")
    private void postNotification(String tickertext, String title, String content, boolean cancel) {
        if (showNotification == false) return;
        int smallIconId = R.drawable.ic_launcher;
        Notification notification = new Notification(smallIconId, tickertext, System.currentTimeMillis());
        notification.tickerText = tickertext;
        if (!cancel)
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        else
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notificationId serves as both the request code and the notification id, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent.
        PendingIntent intent = PendingIntent.getActivity(MyApplication.getContext(), notificationId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(MyApplication.getContext(), title, content, intent);
        ((NotificationManager)MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

}
