/*
 * Downloads an app update over HTTP on a background thread, checks it and installs it, and reports
 * progress through Observable observers and system notifications. The download is either a full
 * APK or a patch. One shared instance holds an UpdateStatus: the URL, file paths, byte offset,
 * size, state and whether the download was converted to an APK. startDownload fills that status
 * and starts a DownloadThread, which writes a temp file, retries failed attempts, then runs
 * verifyDownloadedFile and install. Every notifyObservers call first refreshes the notifications
 * through NotificationHelper. A patch download that ends in error falls back to a full download of
 * the same version.
 */
package com.yy.iheima.settings.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.PatchOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.AboutActivity;
import com.yy.iheima.util.SystemUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StorageUtils;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.config.AppVersion.PatchInfo;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.yymeet.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Observable;

public class AppUpdateManager extends Observable {

	/**
	 * Shared manager, created on the first getInstance call; later calls ignore their context
	 * argument.
	 */
	static private AppUpdateManager instance;

	/**
	 * Current download record, shared by callers and the download thread. It is null when nothing
	 * was saved and no download has started, so the getters below treat null as error, no progress
	 * or no path.
	 */
	private UpdateStatus status;
	/**
	 * Non-null while a download runs. startDownloadThread refuses to start a second thread, and
	 * run() clears this in its finally block.
	 */
	private DownloadThread downloadThread;
	private NotificationHelper notificationHelper;
	Context context;

	/**
	 * Set by startDownload when a patch is chosen. verifyMd5 accepts its MD5 as an alternative to
	 * the full APK's MD5.
	 */
	private AppVersion.PatchInfo patchInfo;

	/**
	 * Version to download in full if the patch download ends in error.
	 */
	private AppVersion patchVersion;

	public static AppUpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppUpdateManager(context);
		}
		return instance;
	}

	private AppUpdateManager(Context context) {
		// Keeps the application context, so the long-lived singleton does not hold on to the
		// caller's Activity.
		this.context = context.getApplicationContext();
		this.notificationHelper = new NotificationHelper(this.context);
		// Restores the last saved status, or null when there is none or it cannot be read.
		this.status = UpdateStatus.loadStatus(context);
	}

	// ==========================================================
	// Getters
	// ==========================================================

	public int getStatus() {
		if (this.status == null) {
			return UpdateStatus.STATUS_ERROR;
		}
		return this.status.status;
	}

	public int getProgress() {
		// Size -1 means Content-Length was unknown; 0 would divide by zero.
		if (this.status == null || this.status.filesize == -1 || this.status.filesize == 0)
			return -1;

		// Integer percent, e.g. offset 512000 of filesize 2048000 gives 51200000 / 2048000 = 25.
		return this.status.offset * 100 / this.status.filesize;
	}

	public boolean isDownloading() {
		// Requires a live thread as well as a WAITING or DOWNLOADING state.
		return this.status != null && this.downloadThread != null && (this.status.status == UpdateStatus.STATUS_WAITING || this.status.status == UpdateStatus.STATUS_DOWNLOADING);
	}

	public String getApkPath() {
		return this.status == null ? null : this.status.apkPath;
	}

	// ==========================================================
	// functions
	// ==========================================================

	@Override
	public void notifyObservers(Object data) {
		// Notifications are refreshed before observers run. setChanged is needed because
		// Observable.notifyObservers does nothing unless the object is marked changed. The cast
		// means data must be an UpdateStatus.
		this.notificationHelper.update((UpdateStatus) data);
		setChanged();
		super.notifyObservers(data);
	}

	private void cancelNotifications() {
		if (this.notificationHelper == null) {
			return;
		}

		this.notificationHelper.cancelAll();
	}

	/**
	 * 找到与旧版本号对应的升级包patchInfo。只有在本地检查通过时，这个函数才会返回非空
	 */
	public PatchInfo getVerifiedPatchInfo(AppVersion appVersion, int oldVersion) {
		// Returns null when no patch targets oldVersion, when the update dir is unavailable, when
		// PatchOutlet.checkBaseApk rejects its path, or when the service is unbound.
		PatchInfo patchInfo = findPatchInfo(appVersion, oldVersion);
		if (patchInfo == null) {
			return null;
		}
		try {

			File oldFile = StorageUtils.getUpdateDir(context);
			return oldFile != null && PatchOutlet.checkBaseApk(oldFile.getAbsolutePath()) ? patchInfo : null;

		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 找到与旧版本号对应的升级包patchInfo
	 */
	public PatchInfo findPatchInfo(AppVersion appVersion, int oldVersion) {
		// Returns the first patch whose getVersionCode2 equals oldVersion; null when the array is
		// null or nothing matches.
		PatchInfo[] patchInfos = appVersion.getPatchInfos();
		if (patchInfos != null) {
			for (PatchInfo patchInfo : patchInfos) {
				if (patchInfo.getVersionCode2() == oldVersion) {
					return patchInfo;
				}
			}
		}

		return null;
	}

	private boolean prepareAndVerify() {
		// Conversion runs before the version and signature check, because that check reads
		// apkPath.
		prepareFile();
		return verifyApkVersion();
	}

	/**
	 * Converts the download to an APK if that has not been done, checks it, and only then hands
	 * apkPath to the system installer.
	 */
	public boolean install() {
		prepareFile();
		boolean success = verifyApkVersion();

		if (success) {
			SystemUtils.installApk(this.context, this.status.apkPath);
		}

		return success;
	}

	/**
	 * check that a finished download matches the given version, then prepare and verify the apk
	 */
	public boolean startUpdate(AppVersion appVersion, int oldVersion) {
		// Does not download anything. It succeeds only for a finished download whose version code
		// and URL match, that passes the size and MD5 checks, and whose converted APK passes the
		// package checks.
		if (!StorageUtils.isExternalStorageMounted()) {
			return false;
		}

		if (appVersion == null) {
			return false;
		}

		PatchInfo patchInfo = findPatchInfo(appVersion, oldVersion);
		// When no patch targets oldVersion, patchUrl is null, so a patch-mode status cannot match.
		String patchUrl = patchInfo != null ? patchInfo.getUrl4() : null;
		boolean okay = matchesFinishedDownload(appVersion.getVersionCode(), appVersion.getUrl(), patchUrl);
		if (okay) {
			if (verifyDownloadedFile()) { // download is ok
				// copy file to apk, and check version
				return prepareAndVerify();
			} else { // broken download, ignore
				return false;
			}
		}

		return false;
	}

	// start download
	public boolean startDownload(AppVersion appVersion, PatchInfo patchInfo) {
		File downloadDir = StorageUtils.getUpdateDir(this.context);
		if (downloadDir == null) {
			// A toast needs a Looper on the current thread; without one it is posted to the main
			// thread instead.
			if (Looper.myLooper() != null) {
				Toast.makeText(this.context, R.string.no_external_storage_tip, Toast.LENGTH_LONG).show();
			} else {
				new Handler(Looper.getMainLooper()).post(new NoStorageToastTask(this));
			}
			return false;
		}

		int versionCode = appVersion.getVersionCode();
		String url = null;
		// A patch is remembered along with its version, for the MD5 check and for the
		// full-download fallback in run().
		if (patchInfo != null) {
			url = patchInfo.getUrl4();
			this.patchInfo = patchInfo;
			this.patchVersion = appVersion;
		} else {
			url = appVersion.getUrl();
		}

		// Returns true even when startDownloadThread declines because a download is already
		// running.
		this.startDownloadThread(downloadDir, url, versionCode, patchInfo != null);
		return true;
	}

	private boolean startDownloadThread(File path, String url, int versionCode, boolean doPatchMode) {
		// Old notifications are cleared first, even when a download is already running and nothing
		// new starts.
		cancelNotifications();

		if (this.downloadThread != null) {
			return false;
		}

		// The file names in the update dir are fixed, so each new download overwrites the previous
		// temp file and APK.
		File downloadFile = new File(path, "yydownload.tmp");
		File apkFile = new File(path, "yyupdate.apk");

		// A fresh status replaces the old one: offset 0, filesize -1, and status 0
		// (STATUS_FINISHED) until run() sets WAITING.
		this.status = new UpdateStatus();
		this.status.url = url;
		this.status.versionCode = versionCode;
		this.status.downloadPath = downloadFile.getAbsolutePath();
		this.status.apkPath = apkFile.getAbsolutePath();
		this.status.doPatchMode = doPatchMode;
		this.status.converted = false;

		this.downloadThread = new DownloadThread();
		this.downloadThread.start();

		return true;
	}

	private boolean matchesFinishedDownload(int internalVersion, String url, String patchUrl) {
		if (this.status == null) {
			return false;
		}

		if (this.status.status != UpdateStatus.STATUS_FINISHED) {
			return false;
		}

		// In patch mode the stored URL must equal the patch URL, otherwise the full APK URL; the
		// version code must match in both cases.
		if (this.status.doPatchMode) {
			if (this.status.versionCode != internalVersion || !this.status.url.equals(patchUrl)) {
				return false;
			}
		} else {
			if (this.status.versionCode != internalVersion || !this.status.url.equals(url)) {
				return false;
			}
		}

		return true;
	}

	private boolean verifyDownloadedFile() {
		boolean succ = false;
		UpdateStatus status = this.status;

		if (status != null) {
			// verify file size
			if ((status.filesize != -1 || status.offset == 0) && status.offset != status.filesize) {
				Log.e("AppUpdateManager", "size mismatch " + status.offset + " != " + status.filesize);
			} else {
				// verify file exists
				File file = new File(status.downloadPath);
				// Checks that the file exists and is not empty. After prepareFile renames a full
				// download, downloadPath points at the APK.
				if (file.exists() && file.length() != 0) {
					// verify MD5
					boolean md5 = verifyMd5(status.downloadPath);
					if (md5) {
						succ = true;
					} else {
						Log.e("AppUpdateManager", "MD5 mismatch!");
					}
				} else {
					Log.e("AppUpdateManager", "file not exist: " + status.downloadPath);
				}
			}
		}

		return succ;
	}

	/**
	 * The expected full-APK MD5 comes from ConfigOutlet at check time, and the patch MD5 from the
	 * stored patchInfo. Both fail when the service is unbound.
	 */
	private boolean verifyMd5(String path) {
		AppVersion appVersion = null;

		try {
			appVersion = ConfigOutlet.getAppVersion();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		String md5 = FileUtil2.computeMd5(path);

		if (appVersion != null) {
			if (md5.equalsIgnoreCase(appVersion.getMd5Value())) {
				return true;
			} else if (patchInfo != null) {
				if (md5.equalsIgnoreCase(patchInfo.getMd5Value2())) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean prepareFile() {
		boolean succ = true;

		// converted is set before the work runs, so a second call skips the conversion and returns
		// true whatever the first outcome was.
		if (!this.status.converted) {
			this.status.converted = true;

			if (this.status.doPatchMode) {
				try {
					// Passes the update dir path, the target APK path and the downloaded patch
					// path to PatchOutlet.applyPatch.
					File oldFile = StorageUtils.getUpdateDir(this.context);
					if (oldFile == null) {
						return false;
					}
					succ &= PatchOutlet.applyPatch(oldFile.getAbsolutePath(), this.status.apkPath, this.status.downloadPath);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					return false;
				}
			} else { // not patch file
				File file = new File(this.status.downloadPath);
				File apkFile = new File(this.status.apkPath);
				// Deletes any existing APK first so the rename into its place can succeed.
				if (apkFile.exists()) {
					apkFile.delete();
				}
				file.renameTo(apkFile);
				// because the download file becomes APK file
				this.status.downloadPath = this.status.apkPath;
			}
		}
		return succ;
	}

	private boolean verifyApkVersion() {
		boolean succ = false;
		PackageManager pm = this.context.getPackageManager();
		// Parses the archive with its signatures; null means it could not be read as a package,
		// which fails the check.
		PackageInfo info = pm.getPackageArchiveInfo(this.status.apkPath, PackageManager.GET_SIGNATURES);
		if (info != null) {
			// The version code must equal the one recorded when the download started.
			if (info.versionCode != this.status.versionCode) {
				Log.e("AppUpdateManager", "version mismatch: " + info.versionCode + " != " + this.status.versionCode);
			} else if (!matchesInstalledPackage(pm, info)) {
				Log.e("AppUpdateManager", "package or signature mismatch: " + info.packageName);
			} else {
				succ = true;
			}
		}

		return succ;
	}

	private boolean matchesInstalledPackage(PackageManager pm, PackageInfo archive) {
		String packageName = this.context.getPackageName();
		// Requires the same package name as this app and at least one signature in the archive.
		if (!packageName.equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Compares signatures as sets, so order and duplicates do not matter; every installed
			// signature must be present in the archive and no others.
			return new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Serializable record of one download, written to the app's files dir. Its status field holds
	 * one of the codes below.
	 */
	static public class UpdateStatus implements Serializable {

		/**
		 * 0 is also the int default, so a freshly created status reads as finished.
		 */
		public static final int STATUS_FINISHED = 0;
		public static final int STATUS_WAITING = 1;
		public static final int STATUS_DOWNLOADING = 2;
		public static final int STATUS_ERROR = 3;

		private static final long serialVersionUID = 1;

		public String url;
		public String downloadPath;
		public String apkPath;

		/**
		 * offset is the number of bytes written so far; filesize comes from Content-Length, and -1
		 * means unknown.
		 */
		public int offset;
		public int filesize = -1;
		public int status;
		public int versionCode;
		public boolean doPatchMode;
		/**
		 * converted is true once prepareFile has handled this download.
		 */
		public boolean converted;

		@Override
		public String toString() {
			return "UpdateStatus [url=" + url + ", downloadPath=" + downloadPath + ", apkPath=" + apkPath + ", offset=" + offset + ", filesize=" + filesize + ", status=" + status + ", versionCode=" + versionCode + ", doPatchMode=" + doPatchMode + ", converted=" + converted + "]";
		}

		@SuppressWarnings("resource")
		static synchronized public UpdateStatus loadStatus(Context context) {
			// Returns null when the file is missing, or on any read or deserialization failure, so
			// callers treat that as no status.
			File file = new File(context.getFilesDir(), "update_status_v2.dat");
			ObjectInputStream in = null;
			try {
				byte[] data = FileUtil2.readBytes(file);
				if (data != null) {
					in = new ObjectInputStream(new ByteArrayInputStream(data));
					return (UpdateStatus) in.readObject();
				} else {
					return null;
				}
			} catch (OptionalDataException e) {
				e.printStackTrace();
				return null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@SuppressWarnings("resource")
		synchronized public void saveStatus(Context context) {
			File file = new File(context.getFilesDir(), "update_status_v2.dat");
			ObjectOutputStream out = null;
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				out = new ObjectOutputStream(bos);
				out.writeObject(this);
				out.flush();
				FileUtil2.writeBytes(file, bos.toByteArray());
			} catch (Exception e) {
				BaseLogger.warnWithThrowable("AppUpdateManager", "save status failed", e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Runs one download and its verification. It reads and replaces the outer manager's status,
	 * downloadThread and patch fields.
	 */
	public class DownloadThread extends Thread {
		/**
		 * Becomes true only after a whole response body has been written, which ends the retry
		 * loop.
		 */
		private boolean finished = false;

		/**
		 * StopDownload and RetryDownload are thrown by downloadFile to tell run() whether to give
		 * up or try again.
		 */
		private class StopDownload extends Throwable {
			private static final long serialVersionUID = 7109606997718822958L;
		}

		private class RetryDownload extends Throwable {
			private static final long serialVersionUID = 2187538061360693029L;
		}

		public boolean isNetworkAvailable(Context context) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean is = false;
			if (connectivityManager != null) {
				NetworkInfo link = null;
				try {
					// A NullPointerException here is treated the same as having no active network.
					link = connectivityManager.getActiveNetworkInfo();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				is = link != null && link.isConnected();
			}

			return is;
		}

		public void run() {
			// The WAITING notification makes NotificationHelper show the progress notification.
			status.status = UpdateStatus.STATUS_WAITING;
			notifyObservers(status);

			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

			int RetryCount = 0;
			try {
				while (!finished) {
					try {
						// With no network the thread returns, but the finally block below still
						// verifies the file and sets a final status.
						if (!isNetworkAvailable(context)) {
							BaseLogger.warn("AppUpdateManager", "net is not connected, exit update!");
							return;
						}
						downloadFile();
						BaseLogger.info("AppUpdateManager", status.toString());
					} catch (RetryDownload e) {
						e.printStackTrace();
						// Counts failed attempts. On the fifth RetryDownload, RetryCount reaches 5
						// and the finally block throws StopDownload, which ends the loop.
						RetryCount++;
					} finally {
						if (RetryCount >= 5) {
							throw new StopDownload();
						}
					}
				}
			} catch (StopDownload e) {
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Cleared first, so the fallback startDownload below can start a new thread.
				downloadThread = null;
				// Thanks to short-circuit evaluation, install runs only for a verified file, and
				// it also launches the system installer.
				boolean success = verifyDownloadedFile() && install();
				status.status = success ? UpdateStatus.STATUS_FINISHED : UpdateStatus.STATUS_ERROR;
				// The fallback starts a new download with a new status, so the error is not
				// reported for the patch attempt.
				if (status.status == UpdateStatus.STATUS_ERROR && status.doPatchMode && patchVersion != null) {// 增量包下载失败
					startDownload(patchVersion, null);
				} else {
					notifyObservers(status);
				}
			}
		}

		/**
		 * Each attempt restarts from byte 0 and truncates the temp file, and no Range header is
		 * sent, so the full body is always fetched.
		 */
		private void downloadFile() throws StopDownload, RetryDownload {
			RandomAccessFile downloadFile = null;
			InputStream net = null;
			URL url;

			try {
				// "rws" writes both the file content and its metadata synchronously to storage.
				downloadFile = new RandomAccessFile(status.downloadPath, "rws");
				url = new URL(status.url);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(NetworkTimeouts.READ_TIMEOUT);
				conn.setRequestMethod("GET");

				status.offset = 0;
				downloadFile.seek(status.offset);
				// -1 when the server sends no Content-Length.
				status.filesize = conn.getContentLength();
				downloadFile.setLength(0);

				BaseLogger.info("AppUpdateManager", status.toString());
				BaseLogger.info("AppUpdateManager", "getContentLength:" + conn.getContentLength());

				int code = conn.getResponseCode();
				BaseLogger.info("AppUpdateManager", "HTTP Code:" + code);
				net = conn.getInputStream();

				// Any other code ends this attempt as a retry, so run() tries again and raises
				// RetryCount.
				if (code == 200 || code == 206) {
					status.status = UpdateStatus.STATUS_DOWNLOADING;
				} else {
					status.offset = 0;
					throw new RetryDownload();
				}

				notifyObservers(status);

				byte[] buffer = new byte[4096];
				// sum starts from offset, which is 0 at this point.
				int sum = status.offset;
				int len = -1;
				long lastTime = System.currentTimeMillis();

				while ((len = net.read(buffer)) != -1) {
					downloadFile.write(buffer, 0, len);
					sum += len;
					status.offset = sum;
					status.status = UpdateStatus.STATUS_DOWNLOADING;

					// report progress at most once per second
					long newTime = System.currentTimeMillis();
					if (newTime - lastTime > 1000) {
						notifyObservers(status);
						lastTime = newTime;
					}
				}

				// Trims the file to exactly the bytes received.
				downloadFile.setLength(status.offset);
				downloadFile.close();
				downloadFile = null;
				finished = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new StopDownload();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw new StopDownload();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				throw new RetryDownload();
			} catch (IOException e) {
				e.printStackTrace();
				throw new RetryDownload();
			} finally {
				// Both streams close here on every path; after a success downloadFile is null, so
				// it is not closed twice.
				if (net != null) {
					try {
						net.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (downloadFile != null) {
					try {
						downloadFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Shows one ongoing progress notification and one separate result notification, each under its
	 * own fixed ID, so each new notification replaces the previous one with the same ID.
	 */
	public class NotificationHelper {

		private static final int SHOW_PROGRESS_NOTIFICATION_ID = 1777789348;
		private static final int SHOW_RESULT_NOTIFICATION_ID = 1777789349;
		private Context context;
		private NotificationManager notificationManager;
		private String appName;
		/**
		 * Set at the first progress notification and reused afterwards, so the progress
		 * notification keeps the same timestamp across updates.
		 */
		private long startTime = -1;

		public NotificationHelper(Context context) {
			super();
			this.context = context;
			this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			this.appName = this.context.getResources().getString(com.yy.iheima.R.string.app_name);
		}

		public void cancelAll() {
			this.notificationManager.cancel(SHOW_PROGRESS_NOTIFICATION_ID);
			this.notificationManager.cancel(SHOW_RESULT_NOTIFICATION_ID);
		}

		public void update(UpdateStatus status) {
			// Based on status, at most one of these two calls does anything.
			this.showProgress(status);
			this.showResult(status);
		}

		@SuppressWarnings("deprecation")
		private String formatProgress(long total, long current) {
			// Returns an empty string when the size is unknown or zero. Otherwise, e.g., total
			// 2048000 and current 512000 give "25%"; long arithmetic keeps 100 * current from
			// overflowing.
			if (total <= 0)
				return "";
			return ((int) (100 * current / total)) + "%";
		}

		private void showProgress(UpdateStatus status) {
			if (status.status == UpdateStatus.STATUS_FINISHED || status.status == UpdateStatus.STATUS_ERROR) {
				return;
			}

			// API 15 and below use a custom RemoteViews layout; newer versions use
			// NotificationCompat.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				showLegacyProgress(status);
			} else {
				showCompatProgress(status);
			}
		}

		@SuppressWarnings("deprecation")
		private void showLegacyProgress(UpdateStatus status) {
			Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			RemoteViews remoteView = new RemoteViews(this.context.getPackageName(), R.layout.layout_notification_progress_bar);

			StringBuilder title = new StringBuilder(this.appName);
			remoteView.setTextViewText(com.yy.iheima.R.id.description, this.context.getText(R.string.downloading));
			remoteView.setTextViewText(com.yy.iheima.R.id.title, title);
			remoteView.setViewVisibility(com.yy.iheima.R.id.paused_text, View.GONE);
			// The bar is indeterminate while filesize is -1.
			remoteView.setProgressBar(com.yy.iheima.R.id.progress_bar, status.filesize, status.offset, status.filesize == -1);
			remoteView.setTextViewText(com.yy.iheima.R.id.progress_text, this.formatProgress(status.filesize, status.offset));
			remoteView.setImageViewResource(com.yy.iheima.R.id.appIcon, android.R.drawable.stat_sys_download);
			notification.contentView = remoteView;

			Intent intent = new Intent();
			// Tapping the notification opens AboutActivity, reusing it if it is already on top.
			intent.setComponent(new ComponentName(this.context.getPackageName(), AboutActivity.class.getName()));
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notification.tickerText = title + " " + this.context.getString(R.string.download_new_version);
			notification.contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			if (this.startTime == -1) {
				this.startTime = System.currentTimeMillis();
			}
			notification.when = this.startTime;
			this.notificationManager.notify(SHOW_PROGRESS_NOTIFICATION_ID, notification);
		}

		private void showCompatProgress(UpdateStatus status) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(this.context.getPackageName(), AboutActivity.class.getName()));
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (this.startTime == -1) {
				this.startTime = System.currentTimeMillis();
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
			builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true).setContentTitle(this.appName).setTicker(this.appName + " " + this.context.getString(R.string.download_new_version)).setContentInfo(this.formatProgress(status.filesize, status.offset)).setContentText(this.context.getText(R.string.downloading)).setProgress(status.filesize, status.offset, status.filesize == -1).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setWhen(this.startTime);

			this.notificationManager.notify(SHOW_PROGRESS_NOTIFICATION_ID, builder.build());
		}

		private void showResult(UpdateStatus status) {
			if (status.status != UpdateStatus.STATUS_FINISHED && status.status != UpdateStatus.STATUS_ERROR) {
				return;
			}
			// The progress notification is removed before the result is shown.
			this.notificationManager.cancel(SHOW_PROGRESS_NOTIFICATION_ID);

			long[] pattern = new long[] { 0, 200, 0, 200 };

			if (status.status == UpdateStatus.STATUS_ERROR) {
				String contentText = this.context.getResources().getString(com.yy.iheima.R.string.notification_download_failed);
				Intent intent = new Intent();
				// Sound is left off during a call or while the app is visible; the device only
				// vibrates.
				boolean isinCallActivity = P2pCallManager.getInstance(this.context).hasCallApi() || (CallManager.getInstance(this.context).isCallActive()) || MyApplication.isAppVisible();

				Notification notification = new NotificationCompat.Builder(this.context)
						// 风格设置
						.setWhen(System.currentTimeMillis()).setSmallIcon(android.R.drawable.stat_sys_warning).setContentTitle(this.appName).setOngoing(false).setContentText(contentText)
						// 设置自定义震动模式
						.setVibrate(pattern)
						// 设置默认声音
						.setDefaults(isinCallActivity ? Notification.DEFAULT_VIBRATE : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setOnlyAlertOnce(true).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();

				this.notificationManager.notify(SHOW_RESULT_NOTIFICATION_ID, notification);
			} else {
				// The status is saved only when a download finishes, so after a restart
				// startUpdate can find the finished download.
				status.saveStatus(this.context);
				boolean isinCallActivity = P2pCallManager.getInstance(this.context).hasCallApi() || (CallManager.getInstance(this.context).isCallActive()) || MyApplication.isAppVisible();

				String contentText = this.context.getResources().getString(com.yy.iheima.R.string.notification_download_complete);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				// Tapping the notification opens the manager's current APK with the
				// package-archive MIME type, which hands it to the system installer.
				intent.setDataAndType(Uri.fromFile(new File(AppUpdateManager.this.status.apkPath)), "application/vnd.android.package-archive");

				Notification notification = new NotificationCompat.Builder(this.context)
						.setWhen(System.currentTimeMillis()).setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(this.appName).setOngoing(false).setContentText(contentText)
						// 设置自定义震动模式
						.setVibrate(pattern)
						// 设置默认声音
						.setDefaults(isinCallActivity ? Notification.DEFAULT_VIBRATE : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setOnlyAlertOnce(true).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();

				this.notificationManager.notify(SHOW_RESULT_NOTIFICATION_ID, notification);
			}
		}

	}

}
