/*
 * Runs the cover step after a successful video export. It first tries to cut a JPEG thumbnail from
 * the exported file. If that gives nothing, it grabs a frame from the edit manager and saves that
 * instead. The resulting path, which may be null or empty, is posted to the activity's main
 * handler as a CoverSaveTask, which continues to publishing.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

class CoverBitmapTask implements Runnable {

	final VideoExportCallback exportTask;
	CoverBitmapTask(VideoExportCallback exportTask) {
	    this.exportTask = exportTask;
    }
	@Override
    public void run() {
        // The cover is named after the export's timestamp, e.g. 123456.jpg inside coverFile.
        final File file = new File(exportTask.coverFile, String.valueOf(exportTask.timestamp) + ".jpg");
        String coverResult = VideoFileUtils.createThumbnail(exportTask.outputPath, file.getAbsolutePath());
        if (TextUtils.isEmpty(coverResult)) {
            //若截取失败，则用纹理裁取
            Log.i("VideoRecord", "use getCover");
            // The buffer holds three bytes per pixel of the video size, e.g. 720 × 1280 × 3 =
            // 2,764,800 bytes. getCover fills it and returns the byte count that decodeByteArray
            // reads.
            byte[] buffer = new byte[exportTask.activity.videoWidth * exportTask.activity.videoHeight * 3];
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 
                    0, 
                    exportTask.activity.editManager.getCover(buffer));
            // If decoding fails, coverResult keeps the null or empty value returned by
            // createThumbnail.
            if (bitmap != null) {
                coverResult = VideoFileUtils.saveThumbnail(bitmap, file.getAbsolutePath());
            }
        }
        exportTask.activity.mainHandler.post(new CoverSaveTask(this, coverResult));
    }
}
