/*
 * Manages on-disk video storage for media sharing: a per-video folder tree under external storage,
 * a size-capped download cache and a background-music folder in internal files. newLocalVideoDir
 * creates timestamp-named folders, downloadToLocal fills them, and listLocalVideos scans them back
 * into ShareMediaInfo records sorted by VideoTimeComparator. DownloadTask and CopyTask run on the
 * sdk AsyncTask. Each writes to a temporary file, renames it to the final path only on success,
 * then reports through DownloadListener. maintainCacheSize trims the cache folder before writes
 * that land in it, and copyFile backs both copyToCache and CopyTask.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.community.mediashare.data.ShareMediaInfo;
import sg.bigo.drarimex.iheima.util.FileUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class VideoFileUtils {
	/**
	 * Relative to the external storage root. getKankanRootDir resolves it, and the per-video
	 * folders live in its WORK_DIR child.
	 */
	private final static String XHALO_VIDEO_DIR = "xhalo/kankan";
	private final static String WORK_DIR = "video";
	/**
	 * Folder name under the external cache dir that holds downloaded videos, capped by
	 * CACHE_SIZE_LIMIT.
	 */
	private final static String CACHE_DIR = "kk_v_cache";

    /**
     * onResult receives the task, the source path or URL, and the final local path. The local path
     * is null on failure and "[result_skipped]" when a ForceStopHook aborted a DownloadTask.
     */
    public interface DownloadListener {
        void onResult(Object task, String url, String localPath);
        void onProgress(String url, int loadedSize, int fileSize);
    }

    /**
     * Consulted once per download with the server-reported content length, which is -1 when
     * unknown. Returning true aborts the download.
     */
    public interface ForceStopHook {
        boolean shouldStop(long fileSize);
    }
	private final static String BGM_PATH = "xhalo_v_bgm";

    /**
     * prepareBgm may call this synchronously on the caller's thread when the file already exists.
     */
    public interface FileReadyListener {
        void onSuccess(String path);
        void onError();
    }

    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Comparator<File> fileAgeComparator = new FileModifiedComparator();

    /**
     * Unlike getVideoCacheDir, this falls back to the internal cache dir when external storage is
     * unmounted or unavailable. It returns null only when no cache dir exists or "sharevideo"
     * cannot be created.
     */
    public static File getShareVideoDir(Context context) {
        boolean isSDCardWritable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File cacheDir = null;
        if (isSDCardWritable) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File videoDir = null;
        if (cacheDir != null) {
            videoDir = new File(cacheDir.getAbsolutePath() + "/sharevideo");
            if (videoDir.exists()) {
                return videoDir;
            }

            if (videoDir.mkdirs()) {
                return videoDir;
            }
        }
        return null;
    }

    /**
     * External storage only: without a mounted card this returns null. Callers then get a null
     * cache file and skip cache maintenance.
     */
    public static File getVideoCacheDir(Context context) {
        boolean isSDCardWritable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File cacheDir = null;
        if (isSDCardWritable) {
            cacheDir = context.getExternalCacheDir();
        }
        File videoCacheDir = null;
        if (cacheDir != null) {
            videoCacheDir = new File(cacheDir, VideoFileUtils.CACHE_DIR);
            if (videoCacheDir.exists()) {
                return videoCacheDir;
            }

            if (videoCacheDir.mkdirs()) {
                return videoCacheDir;
            }
        }
        return null;
    }

	/**
	 * 生成一个新的唯一dir
	 */
	public static File newLocalVideoDir() {
		// Returns null when the root is unavailable or no free name is found.
		File videoRootDir = getKankanLocalVideoDir();
		File retDirFile = null;
		boolean isSdcardBaseVideoDirCreated = false;
		if (videoRootDir != null) {
			isSdcardBaseVideoDirCreated = true;
		}

		if (isSdcardBaseVideoDirCreated) {
			// The folder name is the current millis, which listLocalVideos later parses back as
			// createTime.
			long filePath = System.currentTimeMillis();
			int times = 0;
			do {
				File newpathFile = new File(videoRootDir.getAbsolutePath()
						+ "/" + filePath);
				if (!newpathFile.exists()) {
					newpathFile.mkdirs();
					if (newpathFile.isDirectory()) {
						retDirFile = newpathFile;
						return retDirFile;
					}
				}
				filePath++;
				// Stepping by 2 against a limit of 10 gives five attempts. For example, at millis
				// 1000, names 1000 to 1004 are tried before the error is logged.
				times += 2;
			} while (times < 10);
			LevelLogUtil.error("VideoFileUtils", "newLocalVideoDir cannot find a useful dir...");
		}

		return retDirFile;
	}

	/**
	 * Creates xhalo/kankan/video on demand. It returns null if the external root is missing or the
	 * path exists but is not a directory.
	 */
	public static File getKankanLocalVideoDir() {
		File localVideoDir = getKankanRootDir();
		if (localVideoDir != null) {
			File videoDir = new File(localVideoDir, WORK_DIR);
			if (!videoDir.exists()) {
				videoDir.mkdirs();
                LevelLogUtil.debug("VideoFileUtils", "getKankanLocalVideoDir mkdirs");
			}
			if (videoDir.isDirectory()) {
                /*
                 * Add a .nomedia file so media scanners skip these video files.
                 */
				File nomediaFile = new File(videoDir, ".nomedia");
				if (!nomediaFile.exists()) {
					try {
						nomediaFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				return videoDir;
			} else {
                LevelLogUtil.warn("VideoFileUtils", "getKankanLocalVideoDir videoDir is not a valid dir");
			}
		}
		return null;
	}

	/**
	 * Requires mounted external storage. A plain file already sitting at the path makes this
	 * return null rather than the file.
	 */
	public static File getKankanRootDir() {
		if (FileUtils.isExternalStorageMounted()) {
			String pathDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + XHALO_VIDEO_DIR;
			File rootDir = new File(pathDir);

			// mkdirs runs only when the path is absent, and isDirectory still guards against an
			// existing non-directory.
			if (rootDir.exists() || rootDir.mkdirs()) {
                if (rootDir.isDirectory()) {
                    return rootDir;
                }
			}
		}
		return null;
	}

    /**
     * Tries MediaMetadataRetriever first and ThumbnailUtils' mini thumbnail second. It returns the
     * saved JPEG's absolute path, or null if neither yields a bitmap or saving fails.
     */
    public static String createThumbnail(String videoPath, String savePath) {
        Bitmap bitmap = extractFrame(videoPath);
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            LevelLogUtil.debug("VideoFileUtils", "createThumbnail by method 2");
        } else {
            LevelLogUtil.debug("VideoFileUtils", "createThumbnail by method 1");
        }
        if (bitmap == null) {
            return null;
        }

        return saveThumbnail(bitmap, savePath);
    }

    /**
     * Overwrites savePath. The path is returned only when compress reported success, even though
     * the file may already have been created.
     */
    public static String saveThumbnail(Bitmap bitmap, String savePath) {
        String returnPath = null;
        try {
            File savePathFile = new File(savePath);
            FileOutputStream out = new FileOutputStream(savePathFile);
            // JPEG at quality 75. The result is kept and checked after the stream is closed.
            boolean isOK = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            LevelLogUtil.debug("VideoFileUtils", "thumb generated: " + savePathFile.getAbsolutePath());
            if (isOK) {
                returnPath = savePathFile.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnPath;
    }

	/**
	 * Returns null on older platforms or when the source cannot be read, which lets
	 * createThumbnail fall back.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap extractFrame(String videoPath) {
		Bitmap bitmap = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(videoPath);
				// Takes the sync frame nearest to time 0, usually the first keyframe, rather than
				// decoding an exact frame.
				bitmap = retriever.getFrameAtTime(0,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			} finally {
				try {
					retriever.release();
				} catch (IOException | RuntimeException ex) {
					ex.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns null, not an empty list, when the video folder is missing, unlisted or empty.
	 * Subfolders without an .mp4 are left out.
	 */
	public static List<ShareMediaInfo> listLocalVideos() {
		List<ShareMediaInfo> videoData = null;
		File videoRootDirFile = getKankanLocalVideoDir();
		if (videoRootDirFile != null && videoRootDirFile.isDirectory()) {
			File[] videoDatasFiles = videoRootDirFile.listFiles();
			if (videoDatasFiles != null && videoDatasFiles.length != 0) {
				videoData = new ArrayList<ShareMediaInfo>(
						videoDatasFiles.length);
				for (File file : videoDatasFiles) {
					if (file.isDirectory()) {
						String localVideoPath = null;
						String localThumbPath = null;
						String[] subFiles = file.list();
						if (subFiles == null) {
							continue;
						}
						for (String subFileName : subFiles) {
							// If a folder holds several .mp4 or .jpg files, the last one listed
							// wins for each kind.
							if (subFileName.endsWith(".mp4")) {
								localVideoPath = file.getAbsolutePath() + "/"
										+ subFileName;
							} else if (subFileName.endsWith(".jpg")) {
								localThumbPath = file.getAbsolutePath() + "/"
										+ subFileName;
							}
						}

                        LevelLogUtil.debug("VideoFileUtils", "getLocalVideo scan video:"
                                + localVideoPath + " thumb:" + localThumbPath);

						if (!TextUtils.isEmpty(localVideoPath)) {
							ShareMediaInfo info = new ShareMediaInfo();
							info.dirPath = file.getAbsolutePath();
							info.videoPath = localVideoPath;
							info.thumbPath = localThumbPath;
							String fileName = file.getName();
							// Folder names not made by newLocalVideoDir fail to parse. Those
							// entries are still added with createTime left as ShareMediaInfo sets
							// it.
							try {
								info.createTime = Long.parseLong(fileName);
							} catch (Exception ex) {
                                LevelLogUtil.warn("VideoFileUtils", "getLocalVideo invalid filename:" + fileName);
							}
							videoData.add(info);
						}
					}
				}

				// Orders entries newest first by createTime.
				Collections.sort(videoData, new VideoTimeComparator());
			}
		}
		return videoData;
	}

	/**
	 * Recurses depth-first so that each folder is empty before its own delete. The returned value
	 * reflects only whether the top folder itself was removed.
	 */
	public static boolean deleteDir(File dir) {
		boolean success = true;
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return false;
			}
			for (File file : files) {
				if (file.isDirectory()) {
					// The child's result is ignored; a leftover child makes the final dir.delete
					// fail instead.
					deleteDir(file);
				} else if (file.isFile()) {
					file.delete();
				}
			}
			success = dir.delete();
		} else {
			success = false;
		}

		return success;
	}

	/**
	 * The listener must be non-null, since both early exits call it directly. A missing file is
	 * produced by AssetCopyThread, which is given a ".tmp" path and the final path.
	 */
	public static void prepareBgm(Context context, String bgmFileName, FileReadyListener listener) {
        File dataDir = context.getFilesDir();
        File bgmRootDir = new File(dataDir, VideoFileUtils.BGM_PATH);
        if (!bgmRootDir.exists()) {
            bgmRootDir.mkdirs();
        }

        // After mkdirs, this re-checks that the path is really a directory before use; otherwise
        // onError is reported.
        File bgmDir = new File(bgmRootDir.getAbsolutePath());
        if (!bgmDir.isDirectory()) {
            listener.onError();
            return;
        }

        File bgmFile = new File(bgmDir, bgmFileName);
        // An existing file counts as ready, and its contents are not checked.
        if (bgmFile.exists()) {
            listener.onSuccess(bgmFile.getAbsolutePath());
            return;
        } else {
            // The thread keeps only the application context, not the caller's.
            File tmpBgmFile = new File(bgmFile.getAbsolutePath() + ".tmp");
            final Context appContext = context.getApplicationContext();
            AssetCopyThread t = new AssetCopyThread(appContext, bgmFileName, tmpBgmFile, bgmFile, listener);
            t.start();
        }
    }

    /**
     * Downloads the thumbnail first into a fresh timestamped folder. The video URL and target path
     * go to SaveThumbCallback along with the listener. If no folder can be made, the listener gets
     * all nulls at once.
     */
    public static void downloadToLocal(String videoUrl, String thumbUrl,
            DownloadListener listener) {
        File videoDir = newLocalVideoDir();
        if (videoDir == null) {
            listener.onResult(null, null, null);
            return;
        }

        // The video and thumbnail share this millis prefix, so listLocalVideos finds both as the
        // .mp4 and .jpg in the same folder.
        String prefix = System.currentTimeMillis() + "";
        String localVideoPath = videoDir.getAbsolutePath() + "/" + prefix
                + ".mp4";
        String localThumbPath = videoDir.getAbsolutePath() + "/" + prefix
                + ".jpg";

        LevelLogUtil.debug("VideoFileUtils", "saveToLocal download thumb");
        // params are the thumbnail URL then the save path, in the order
        // DownloadTask.doInBackground reads them.
        DownloadTask thumbTask = new DownloadTask(new SaveThumbCallback(
                listener, videoDir, videoUrl, localVideoPath));
        thumbTask.executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor(),
                thumbUrl, localThumbPath);
    }

    /**
     * Streams params[0] (a URL) into params[1] through params[1] + ".tmp". It supports
     * cancellation and a size-based ForceStopHook.
     */
    public static class DownloadTask extends AsyncTask<String, Integer, String> {
        private String videoPath;
        DownloadListener listener;
        /**
         * stopped is set by cancel, finished by onPostExecute, and skipped when the hook aborts.
         * isActive reads the first two.
         */
        private boolean stopped = false;
        private boolean finished = false;
        private boolean skipped = false;
        ForceStopHook stopHook;

        public DownloadTask(DownloadListener listener) {
            this.listener = listener;
        }

        public void setStopHook(ForceStopHook hook) {
            stopHook = hook;
        }

        public void cancel() {
            stopped = true;
        }

        /**
         * Stays true from construction until cancel or completion, including before execution
         * starts.
         */
        public synchronized boolean isActive() {
            return !stopped && !finished;
        }

        @Override
        protected String doInBackground(String... params) {
            // With fewer than two params nothing is downloaded, and the listener still receives a
            // null path and null URL.
            if (params.length >= 2) {
                videoPath = params[0];
                String url = params[0];
                String savePath = params[1];
                String tempPath = params[1] + ".tmp";

                // clean up space
                File fileCacheDir = VideoFileUtils.getVideoCacheDir(AppContext.getContext());
                // Cache trimming runs only when the target path contains the cache folder's path,
                // so downloads to the kankan folders leave the cache alone.
                if (fileCacheDir != null) {
                    if (savePath.contains(fileCacheDir.getAbsolutePath())) {
                        VideoFileUtils.maintainCacheSize(fileCacheDir, VideoFileUtils.CACHE_SIZE_LIMIT);
                    }
                }

                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                boolean success = true;
                try {
                    URL urlObj = new URL(url);
                    connection = (HttpURLConnection) urlObj.openConnection();
                    input = connection.getInputStream();
                    output = new FileOutputStream(tempPath);
                    // A cancel issued while connecting is noticed here, before the hook or any
                    // bytes are read.
                    if (stopped) {
                        throw new IOException("stop is called");
                    }
                    byte data[] = new byte[2048];
                    int count;
                    int loadedSize = 0;
                    int fileSize = connection.getContentLength();
                    // A hook abort sets skipped before throwing, so onPostExecute can report
                    // "[result_skipped]" instead of a plain failure.
                    if (stopHook != null) {
                        skipped = stopHook.shouldStop(fileSize);
                        if (skipped) {
                            throw new IOException("hook force stop");
                        }
                    }
                    // Progress is published after every chunk of up to 2048 bytes. fileSize may be
                    // -1, and listeners receive it as is.
                    while ((count = input.read(data, 0, data.length)) != -1) {
                        loadedSize += count;
                        output.write(data, 0, count);
                        // call back
                        publishProgress(loadedSize, fileSize);

                        if (stopped) {
                            throw new IOException("stop is called");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LevelLogUtil.warn("VideoFileUtils", "download fail: " + e);
                    success = false;
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The rename makes savePath appear only when the download completed. On failure or
                // stop, the ".tmp" file is left behind and null is returned.
                if (success) {
                    File tmpFile = new File(tempPath);
                    if (tmpFile.exists()) {
                        File oldFile = new File(savePath);
                        if (tmpFile.renameTo(oldFile)) {
                            return oldFile.getAbsolutePath();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (listener != null) {
                listener.onProgress(videoPath, values[0], values[1]);
            }
        }

        /**
         * Runs after doInBackground returns. finished flips here, so isActive turns false only
         * once the result is delivered.
         */
        @Override
        protected void onPostExecute(String result) {
            finished = true;
            if (listener != null) {
                // A skipped download would otherwise look like any other failure, since
                // doInBackground returned null for it.
                if (skipped) {
                    result = "[result_skipped]";
                }
                listener.onResult(this, videoPath, result);
            }
            super.onPostExecute(result);
        }

        @Override
        protected String getTag() {
            return "VideoFileUtils#DownloadTask";
        }

    }

    /**
     * Sums the sizes of plain files directly in baseDir and deletes them in fileAgeComparator
     * order until the total drops below sizeLimit. Subfolders are neither counted nor touched.
     */
    public static void maintainCacheSize(File baseDir, long sizeLimit) {
        long startTime = System.currentTimeMillis();
        File[] fileList = null;
        if (baseDir != null) {
            fileList = baseDir.listFiles();
        }
        if (fileList != null) {
            List<File> fileListRef = new ArrayList<File>();
            long size = 0;
            for (File f : fileList) {
                if (f != null && f.isFile()) {
                    size += f.length();
                    fileListRef.add(f);
                }
            }

            LevelLogUtil.debug("VideoFileUtils", "maintainCacheSize size: " + size + ", threshold:" + sizeLimit);
            // Trimming starts only when the total exceeds the limit. For example, at 40 MiB
            // against 35 MiB, deleting 3 MiB then 4 MiB files leaves 33 MiB and stops.
            if (size > sizeLimit) {
                Collections.sort(fileListRef, fileAgeComparator);
                for (int i = 0; i < fileListRef.size(); i++) {
                    File f = fileListRef.get(i);
                    long removedSize = f.length();
                    long modifiedTime = f.lastModified();
                    if (f.delete()) {
                        LevelLogUtil.debug("VideoFileUtils", "maintainCacheSize delete " + f.getName()
                                + " size: " + removedSize + " time:" + modifiedTime);
                        size -= removedSize;
                    }
                    // A failed delete leaves size unchanged, and the loop moves on to the next
                    // file.
                    if (size < sizeLimit) {
                        break;
                    }
                }
            }
            LevelLogUtil.debug("VideoFileUtils", "maintainCacheSize after maintenance cache size: " + size
                    + ", timeCost: " + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Returns null when the external cache is unavailable. Otherwise the file name is "v_" plus
     * NetworkUtil's key for the URL, and the file may not exist yet.
     */
    public static File getCacheFile(Context context, String url) {
        String key = null;
        File cacheFile = null;
        File fileCacheDir = VideoFileUtils.getVideoCacheDir(context);
        if (fileCacheDir == null) {
            cacheFile = null;
        } else {
            key = "v_" + NetworkUtil.getUrlKey(url);
            cacheFile = new File(fileCacheDir, key);
        }
        return cacheFile;
    }

    /**
     * 36,700,160 bytes. The int product fits before widening to long.
     */
    public static final long CACHE_SIZE_LIMIT = 35 * 1024 * 1024;

    /**
     * Here cacheKey is used in place of a URL to name the file. Empty keys, a non-file source or a
     * missing cache dir return false before any trimming.
     */
    public static boolean copyToCache(Context context, String path, String cacheKey) {
        File fileCacheDir = VideoFileUtils.getVideoCacheDir(context);
        File file = new File(path);
        if (fileCacheDir == null || TextUtils.isEmpty(cacheKey) || !file.isFile()) {
            return false;
        }

        // clean up space
        VideoFileUtils.maintainCacheSize(fileCacheDir, VideoFileUtils.CACHE_SIZE_LIMIT);

        // Trimming happens before the copy, so the new file can push the cache over the limit
        // until the next call.
        return copyFile(file, VideoFileUtils.getCacheFile(context, cacheKey));
    }

    /**
     * dst only appears through the final rename, so readers never see a partly written copy. It
     * returns false if streaming or the rename fails.
     */
    public static boolean copyFile(File src, File dst) {
        boolean success = true;
        // The temporary file sits beside dst, which keeps the rename within one folder.
        File tmpFile = new File(dst.getAbsolutePath() + ".t0");
        InputStream input = null;
        OutputStream output = null;
        byte[] buffer = new byte[2048];

        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(tmpFile);
            int c;
            while ((c = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, c);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (success) {
            // renameTo may fail, for example when dst is on another filesystem. That failure is
            // returned as false.
            success = tmpFile.renameTo(dst);
        } else {
            LevelLogUtil.warn("VideoFileUtils", "copy to cache fail");
        }
        return success;
    }

    /**
     * Copies params[0] to params[1] off the main thread. The listener gets the source path and the
     * target's absolute path, or null on failure.
     */
    public static class CopyTask extends AsyncTask<String, Integer, String> {
        String sourcePath;
        DownloadListener listener;

        public CopyTask(DownloadListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... params) {
            // Both params are required; this indexes them without a length check.
            this.sourcePath = params[0];
            File source = new File(params[0]);
            File target = new File(params[1]);
            boolean success = copyFile(source, target);
            if (success) {
                return target.getAbsolutePath();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (listener != null) {
                listener.onResult(this, sourcePath, result);
            }
            super.onPostExecute(result);
        }

        @Override
        protected String getTag() {
            return "VideoFileUtils#CopyTask";
        }

    }

}
