/*
 * Receives the export result for an edited video. It detaches itself from the edit manager and
 * drops the pixel buffer. It then treats a non-zero code or an output file under 1 KB as failure.
 * On success it posts a CoverBitmapTask to the handler from ThreadHandlers.getDbHandler(), and
 * that task reads this callback's output path, cover directory and timestamp.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import java.io.File;

import sg.bigo.xhalo.iheima.community.mediashare.video.VideoManager;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Video export result callback
 */
class VideoExportCallback implements VideoManager.ResultCallback {

	final VideoEditActivity activity;
	final File coverFile;
	final String outputPath;
	final long timestamp;
	VideoExportCallback(VideoEditActivity activity, String outputPath, File cover, final long timestamp) {
	    this.activity = activity;
	    this.coverFile = cover;
	    this.outputPath = outputPath;
	    this.timestamp = timestamp;
    }
	
    @Override
    public void onResult(int errorCode) {
        activity.editManager.clearResultCallback();
        activity.pixelBuffer = null;
        // File.length() is 0 for a missing file, so a file that was never written also fails the
        // 1024-byte check, as does a 900-byte output.
        if (errorCode != 0 || new File(outputPath).length() < 1024) {
            activity.hideProgress();
            Toast.makeText(activity, "视频文件输出失败", Toast.LENGTH_SHORT).show();
        } else {
            //生成缩略图
            ThreadHandlers.getDbHandler().post(new CoverBitmapTask(this));
        }
    }
}
