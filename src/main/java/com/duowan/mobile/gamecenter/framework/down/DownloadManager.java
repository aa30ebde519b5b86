package com.duowan.mobile.gamecenter.framework.down;

import android.content.Context;
import android.util.Log;

import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.GameUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads game packages into the game centre's package folder, one task per download URL.
 * startDownload queues a task (pending), resumeDownload runs it, pauseDownload stops it keeping
 * the bytes so far; a later run asks the server for the rest. Registered callbacks hear every
 * event.
 */
public class DownloadManager {
	private static final String TAG = "DownloadManager";
	/**
	 * These match DownloadCallback's progress statuses: 0 downloading, 2 complete.
	 */
	static final int STATUS_DOWNLOADING = 0;
	static final int STATUS_COMPLETE = 2;
	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;
	static final long PROGRESS_INTERVAL_MS = 500;

	/** States of a download task. */
	enum State {
		PENDING, RUNNING, PAUSED, FAILED
	}

	private static DownloadManager instance;

	/**
	 * Copy-on-write lets callbacks be iterated outside the lock while others register or
	 * unregister.
	 */
	private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<DownloadCallback>();
	/** Tasks by download URL; a task leaves once its package is complete. Guarded by this. */
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	/**
	 * At most two transfers run at once. Further submitted tasks wait in the executor's queue,
	 * still PENDING.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void register(Context context, DownloadCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unregister(Context context, DownloadCallback callback) {
		callbacks.remove(callback);
	}

	/** Whether the package at apkUrl is queued or downloading. */
	public synchronized boolean isDownloading(Context context, String apkUrl) {
		DownloadTask task = tasks.get(apkUrl);
		return task != null && (task.state == State.PENDING || task.state == State.RUNNING);
	}

	/**
	 * Queues the download of the game's package. Returns false, changing nothing, when it is
	 * already queued or downloading; a paused or failed download is queued again.
	 */
	public boolean startDownload(Context context, String apkUrl, String gameId) {
		if (context == null || apkUrl == null) {
			return false;
		}
		// The check and the state change share one lock, so two callers cannot both queue the same
		// URL.
		synchronized (this) {
			DownloadTask task = tasks.get(apkUrl);
			if (task != null && (task.state == State.PENDING || task.state == State.RUNNING)) {
				return false;
			}
			if (task == null) {
				task = new DownloadTask(context.getApplicationContext() != null ? context.getApplicationContext()
						: context, apkUrl, gameId);
				tasks.put(apkUrl, task);
			}
			// A reused paused or failed task keeps its URL, and so its partial file. gameId is
			// refreshed from this call.
			task.gameId = gameId;
			task.state = State.PENDING;
			// Clears an earlier pause so the coming run is not stopped at once.
			task.pauseRequested = false;
		}
		for (DownloadCallback callback : callbacks) {
			callback.onDownloadPending(gameId);
		}
		return true;
	}

	/** Runs the queued download of apkUrl; nothing happens unless it is pending. */
	public void resumeDownload(Context context, String apkUrl) {
		DownloadTask task;
		synchronized (this) {
			task = tasks.get(apkUrl);
			// submitted keeps a second resume from handing a task to the executor while it already
			// waits there.
			if (task == null || task.state != State.PENDING || task.submitted) {
				return;
			}
			task.submitted = true;
		}
		executor.execute(task);
	}

	/**
	 * Pauses the download of apkUrl. A queued one is paused at once; a running one stops after
	 * its current block and reports the pause itself.
	 */
	public void pauseDownload(Context context, String apkUrl) {
		DownloadTask task;
		synchronized (this) {
			task = tasks.get(apkUrl);
			if (task == null) {
				return;
			}
			if (task.state == State.RUNNING) {
				task.pauseRequested = true;
				return;
			}
			if (task.state != State.PENDING) {
				return;
			}
			// pauseRequested is also set so that an already submitted task returns from run()
			// without starting.
			task.state = State.PAUSED;
			task.pauseRequested = true;
		}
		notifyPaused(task);
	}

	/**
	 * A package arrived on the device: a game downloaded from the game centre gets its install
	 * time recorded and the callbacks hear of it.
	 */
	public void onPackageInstalled(Context context, String packageName) {
		// Install time in seconds.
		GameDetailTagFinder.setInstallTime(context, packageName, System.currentTimeMillis() / 1000);
		for (DownloadCallback callback : callbacks) {
			callback.onInstalled(packageName);
		}
	}

	void notifyPaused(DownloadTask task) {
		// The held size is read from the cache, not from the task.
		long held = new ApkCache(task.context, false, GameUtils.APK_FOLDER).getDownloadedSize(task.url);
		for (DownloadCallback callback : callbacks) {
			callback.onDownloadPaused(task.gameId, held);
		}
	}

	synchronized void finished(DownloadTask task) {
		// Once removed, a later startDownload of the URL builds a fresh task.
		tasks.remove(task.url);
	}

	/** Ends a run: the state is set and the task may be queued again. */
	synchronized void settle(DownloadTask task, State state) {
		// Clearing submitted lets resumeDownload submit the task again after a later
		// startDownload.
		task.state = state;
		task.submitted = false;
	}

	/** The download of one package. */
	class DownloadTask implements Runnable {
		final Context context;
		final String url;
		volatile String gameId;
		volatile State state = State.PENDING;
		/**
		 * volatile because the transfer loop reads it without the lock. submitted is touched only
		 * under the manager's lock.
		 */
		volatile boolean pauseRequested;
		boolean submitted;

		DownloadTask(Context context, String url, String gameId) {
			this.context = context;
			this.url = url;
			this.gameId = gameId;
		}

		@Override
		public void run() {
			// Rechecks under the lock: a pause may have come while the task waited in the queue.
			synchronized (DownloadManager.this) {
				if (pauseRequested || state != State.PENDING) {
					submitted = false;
					return;
				}
				state = State.RUNNING;
			}
			for (DownloadCallback callback : callbacks) {
				callback.onDownloadStart(gameId);
			}
			ApkCache cache = new ApkCache(context, false, GameUtils.APK_FOLDER);
			try {
				if (cache.getDir() == null) {
					fail(DownloadExceptionEnum.exception_no_sdcard, null);
					return;
				}
				transfer(cache);
			} catch (SocketTimeoutException e) {
				fail(DownloadExceptionEnum.exception_socket_outtime, e);
			} catch (FileNotFoundException e) {
				fail(DownloadExceptionEnum.Exception_filenotfound, e);
			} catch (IOException | RuntimeException e) {
				fail(DownloadExceptionEnum.exception_default, e);
			}
		}

		private void transfer(ApkCache cache) throws IOException {
			File part = new File(cache.getTempPath(url));
			long held = part.isFile() ? part.length() : 0;
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			boolean append = false;
			// Non-HTTP connections never resume: append stays false and the part file is rewritten
			// from 0.
			if (connection instanceof HttpURLConnection) {
				if (held > 0) {
					// For example, 1000000 bytes held sends "bytes=1000000-".
					connection.setRequestProperty("Range", "bytes=" + held + "-");
				}
				int code = ((HttpURLConnection) connection).getResponseCode();
				// 206 means the range was honoured, so the file is appended. A 200 carries the
				// whole body, so the file restarts.
				if (code == HttpURLConnection.HTTP_PARTIAL) {
					append = true;
				} else if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code + " for " + url);
				}
			}
			long start = append ? held : 0;
			long length = connection.getContentLength();
			// The content length covers only this response, so held bytes are added: 1000000 held
			// plus 4000000 sent gives 5000000. The total is -1 when unknown.
			long total = length >= 0 ? start + length : -1;
			// Only the bytes still to come must fit. An unknown length skips the check.
			if (total > 0 && freeSpace(cache.getDir()) < total - start) {
				fail(DownloadExceptionEnum.exception_no_space, null);
				return;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part, append);
			long done = start;
			long began = System.currentTimeMillis();
			long lastReport = 0;
			try {
				byte[] buffer = new byte[16 * 1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					// Checked after each block is written, so the part file keeps every byte read
					// and the next run resumes from its length.
					if (pauseRequested) {
						out.close();
						settle(this, State.PAUSED);
						notifyPaused(this);
						return;
					}
					long now = System.currentTimeMillis();
					// lastReport starts at 0, so the first block reports at once. After that, at
					// most one report every 500 ms.
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						reportProgress(STATUS_DOWNLOADING, total > 0 ? total : done, rate(done - start, now - began), done);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			File complete = new File(cache.getFilePath(url));
			// The file moves to its final path only after the stream ended. A failed rename
			// surfaces as Exception_filenotfound.
			if (!part.renameTo(complete)) {
				throw new FileNotFoundException("cannot move " + part + " to " + complete);
			}
			// Settled and removed before completion is reported, so isDownloading is already false
			// when callbacks hear it.
			settle(this, State.PENDING);
			finished(this);
			reportProgress(STATUS_COMPLETE, done, rate(done - start, System.currentTimeMillis() - began), done);
		}

		private void reportProgress(int status, long total, long rate, long done) {
			for (DownloadCallback callback : callbacks) {
				callback.onDownloadProgress(gameId, status, total, rate, done);
			}
		}

		private void fail(DownloadExceptionEnum reason, Exception cause) {
			Log.w(TAG, "download of " + url + " failed: " + reason.getMessage(), cause);
			// FAILED is set before the callbacks run, so one of them can start the download again
			// at once.
			settle(this, State.FAILED);
			for (DownloadCallback callback : callbacks) {
				callback.onDownloadError(gameId, reason.getCode(), reason.getMessage());
			}
		}
	}

	static long rate(long bytes, long millis) {
		// Bytes per second: 2000000 bytes in 4000 ms gives 500000. A non-positive interval returns
		// the byte count instead of dividing by zero.
		return millis <= 0 ? bytes : bytes * 1000 / millis;
	}

	/** Bytes free where dir lies. */
	static long freeSpace(File dir) {
		return dir.getUsableSpace();
	}
}
