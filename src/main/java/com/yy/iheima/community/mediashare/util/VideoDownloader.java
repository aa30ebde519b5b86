package com.yy.iheima.community.mediashare.util;

import android.content.Context;

import com.yy.iheima.MyApplication;

import java.io.File;

/**
 * Saves a shared video, with its cover, into a new folder of the local video list: the cover
 * first, then the video. The listener hears the saved paths, or the failure.
 */
public class VideoDownloader {

    /** Hears the end of a save, on the main thread. */
    public interface Listener {
        void onDownloaded(String videoPath, String thumbPath);

        void onDownloadFailed();
    }

    public static void download(final String videoUrl, String thumbUrl, final Listener listener) {
        Context context = MyApplication.getContext();
        // The shared external video folder first. The app's own folder is used only when there is
        // none and a context exists.
        File base = MediaStorage.getExternalVideoDir();
        if (base == null && context != null) {
            base = MediaStorage.getVideoDir(context);
        }
        // Each save gets its own folder, named by the current time in milliseconds.
        final File dir = base == null ? null : new File(base, String.valueOf(System.currentTimeMillis()));
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            // This failure is reported at once on the calling thread, before any download starts.
            listener.onDownloadFailed();
            return;
        }
        final String thumbPath = new File(dir, "cover.jpg").getAbsolutePath();
        final String videoPath = new File(dir, "video.mp4").getAbsolutePath();
        // The video download starts only inside the cover's onFinish, whatever the cover's result.
        new VideoCacheFiles.DownloadTask(new Step() {
            @Override
            public void onFinish(String arg, String[] result) {
                // a missing cover does not stop the video itself from being saved
                new VideoCacheFiles.DownloadTask(new Step() {
                    @Override
                    public void onFinish(String arg, String[] result) {
                        if (result != null && result.length > 0) {
                            // The cover path is passed only if that file exists, otherwise null.
                            listener.onDownloaded(result[0], new File(thumbPath).exists() ? thumbPath : null);
                        } else {
                            // A failed video removes the whole folder, including a cover that did
                            // download.
                            FileHelper.deleteRecursively(dir);
                            listener.onDownloadFailed();
                        }
                    }
                }).execute(videoUrl, videoPath);
            }
        }).execute(thumbUrl, thumbPath);
    }

    /** A download step that only cares about its end. */
    abstract static class Step implements VideoCacheFiles.DownloadListener {
        @Override
        public void onStateChanged(String arg, int stage, String message) {
        }

        @Override
        public void onProgressUpdate(String arg, String item, int percent, long speed, int progress, int total) {
        }
    }
}
