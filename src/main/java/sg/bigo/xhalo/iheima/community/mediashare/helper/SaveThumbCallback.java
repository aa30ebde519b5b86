package sg.bigo.xhalo.iheima.community.mediashare.helper;

import java.io.File;

/**
 * The cover of a video being saved to the device is there: the video itself downloads next,
 * into the same folder; the listener gets the video's outcome. A cover that failed ends the save
 * and removes the folder.
 */
class SaveThumbCallback implements VideoFileUtils.DownloadListener {
    final VideoFileUtils.DownloadListener listener;
    final File videoDir;
    final String videoUrl;
    final String localVideoPath;

    SaveThumbCallback(VideoFileUtils.DownloadListener listener, File videoDir, String videoUrl, String localVideoPath) {
        this.listener = listener;
        this.videoDir = videoDir;
        this.videoUrl = videoUrl;
        this.localVideoPath = localVideoPath;
    }

    @Override
    public void onResult(Object task, String url, String localPath) {
        // A null path means the cover failed. The listener then hears the video URL with a null
        // path.
        if (localPath == null) {
            VideoFileUtils.deleteDir(videoDir);
            listener.onResult(task, videoUrl, null);
            return;
        }
        VideoFileUtils.DownloadTask videoTask = new VideoFileUtils.DownloadTask(listener);
        // The video downloads on the shared pool and reports straight to the listener. Only a
        // cover failure removes the folder here.
        videoTask.executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor(), videoUrl, localVideoPath);
    }

    @Override
    public void onProgress(String url, int loadedSize, int fileSize) {
    }
}
