package sg.bigo.xhalo.iheima.settings.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppVersion;

/**
 * Downloads a new version of the app and hands it to the installer. The package is written to
 * the app's "update" folder on the shared storage (update.apk, through update.tmp); once it is
 * complete its MD5 (when the server gave one) and its version code are checked. Listeners (the
 * progress screen) hear the progress on the main thread.
 *
 * The module cannot apply binary patches, so {@link #getPatchInfo} offers none and every update
 * downloads the whole package.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_FAILED = 3;

    /** Hears a download. */
    public interface DownloadListener {
        /** percent is 0 to 100, or -1 while the size is not known. */
        void onProgress(int percent);

        void onFinished(boolean success);
    }

    private static UpdateManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    private volatile int status = STATUS_IDLE;
    private volatile int progress = -1;
    private volatile int downloadingVersion;
    private Thread downloadThread;

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context so that the singleton keeps no activity alive.
            instance = new UpdateManager(context.getApplicationContext());
        }
        return instance;
    }

    UpdateManager(Context context) {
        this.context = context;
    }

    File getUpdateDir() {
        // Null when the shared storage is not available; then nothing can be downloaded. The
        // result of mkdirs is not checked.
        File dir = context.getExternalFilesDir("update");
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The downloaded package, or null when there is none. */
    public File getPackageFile() {
        File dir = getUpdateDir();
        if (dir == null) {
            return null;
        }
        File apk = new File(dir, "update.apk");
        // An empty file counts as no package.
        return apk.exists() && apk.length() > 0 ? apk : null;
    }

    /**
     * True when a complete package of version is on the storage and newer than clientVersion (it
     * was downloaded before but not installed).
     */
    public boolean isPackageReady(AppVersion version, int clientVersion) {
        File apk = getPackageFile();
        // Not ready during a download, since the download may delete or replace update.apk.
        if (apk == null || version == null || status == STATUS_DOWNLOADING) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        // The archive must be this app, exactly the offered version, and newer than the installed
        // one.
        return info != null && context.getPackageName().equals(info.packageName)
                && info.versionCode == version.getVersionCode() && info.versionCode > clientVersion;
    }

    /** The patch from clientVersion to version that can be applied here: none (see the class). */
    public AppVersion.PatchInfo getPatchInfo(AppVersion version, int clientVersion) {
        return null;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts downloading version's package (patchInfo is not used, see the class). False when
     * there is no storage or no URL; true when a download runs (a new one, or one of the same
     * version already running).
     */
    public synchronized boolean startDownload(final AppVersion version, AppVersion.PatchInfo patchInfo) {
        if (version == null || TextUtils.isEmpty(version.getUrl())) {
            return false;
        }
        final File dir = getUpdateDir();
        if (dir == null) {
            return false;
        }
        // A running download of another version makes this call return false; it never starts a
        // second download.
        if (status == STATUS_DOWNLOADING) {
            return downloadingVersion == version.getVersionCode();
        }
        // Set under the lock before the thread starts, so concurrent calls already see a download
        // running.
        status = STATUS_DOWNLOADING;
        progress = -1;
        downloadingVersion = version.getVersionCode();
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(version, dir);
                // finish is always called; apk is null on failure.
                finish(ok, ok ? new File(dir, "update.apk") : null);
            }
        }, "app-update");
        downloadThread.start();
        return true;
    }

    boolean download(AppVersion version, File dir) {
        File tmp = new File(dir, "update.tmp");
        File apk = new File(dir, "update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(version.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LevelLogUtil.warn(TAG, "update download http " + conn.getResponseCode());
                return false;
            }
            // -1 when the server sends no length (or it exceeds int), which yields percent -1.
            long total = conn.getContentLength();
            long done = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                // Starts at -2 so that the first chunk is always reported, even with percent -1.
                int lastPercent = -2;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // For example, 5 MB done of 20 MB gives 25.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            String md5 = version.getMd5Value();
            // md5Of returns "" on error, which never equals a given MD5, so an unreadable file
            // fails the download.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(tmp))) {
                LevelLogUtil.warn(TAG, "update package md5 mismatch");
                return false;
            }
            // The old package is removed first so that the rename does not rely on replacing an
            // existing file.
            if (apk.exists()) {
                apk.delete();
            }
            if (!tmp.renameTo(apk)) {
                return false;
            }
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            // A package with the wrong version is deleted so that isPackageReady never offers it.
            if (info == null || info.versionCode != version.getVersionCode()) {
                LevelLogUtil.warn(TAG, "update package version mismatch");
                apk.delete();
                return false;
            }
            return true;
        } catch (IOException e) {
            LevelLogUtil.warn(TAG, "update download failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename the temp file is already gone; on failure this removes the
            // partial file.
            tmp.delete();
        }
    }

    static String md5Of(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so 32 characters, compared case-insensitively
                // above.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void postProgress(final int percent) {
        // Stored first so that getProgress is current even with no listeners.
        progress = percent;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The copy-on-write list lets a listener remove itself while being called.
                for (DownloadListener l : listeners) {
                    l.onProgress(percent);
                }
            }
        });
    }

    private void finish(final boolean success, final File apk) {
        synchronized (this) {
            // Under the same lock as startDownload, so a new start sees the final status.
            status = success ? STATUS_FINISHED : STATUS_FAILED;
            downloadThread = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onFinished(success);
                }
                if (success) {
                    // Installs only after every listener has heard of the success.
                    DisplayUtils.installApk(context, apk);
                }
            }
        });
    }
}
