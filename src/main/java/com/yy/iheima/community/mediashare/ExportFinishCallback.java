package com.yy.iheima.community.mediashare;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.Toast;

import com.yy.iheima.community.mediashare.recorder.VideoRecorder;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The edited clip was written: it moves into its own folder of the local videos, with a cover
 * taken from its first frame, and goes on to the publish screen.
 */
class ExportFinishCallback implements VideoRecorder.ResultCallback {
    final VideoEditActivity activity;
    final String exportedPath;
    final File videoDir;
    final long timestamp;

    ExportFinishCallback(VideoEditActivity activity, String exportedPath, File videoDir, long timestamp) {
        this.activity = activity;
        this.exportedPath = exportedPath;
        this.videoDir = videoDir;
        this.timestamp = timestamp;
    }

    @Override
    public void onResult(int result) {
        // The dialog closes even when the screen is finishing.
        activity.hideProgressDialog();
        if (activity.isFinishing()) {
            return;
        }
        File exported = new File(exportedPath);
        if (result != VideoRecorder.RESULT_OK || !exported.exists()) {
            Toast.makeText(activity, R.string.community_mediashare_export_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The timestamp names both the folder and the files. For example, 123 gives
        // videoDir/123/123.mp4 and 123.jpg.
        File folder = new File(videoDir, String.valueOf(timestamp));
        File video = exported;
        // If the folder can't be made or the rename fails, the clip stays where it was exported
        // and the cover goes next to it.
        if (folder.isDirectory() || folder.mkdirs()) {
            File moved = new File(folder, timestamp + ".mp4");
            if (exported.renameTo(moved)) {
                video = moved;
            }
        }
        // The cover may be null; publishing goes on without it.
        String thumb = saveCover(video, new File(video.getParentFile(), timestamp + ".jpg"));
        activity.publishVideo(video.getAbsolutePath(), thumb);
    }

    /** The clip's first frame as a JPEG next to it; null when none can be made. */
    static String saveCover(File video, File target) {
        // Returns null when no frame can be read or the file can't be opened.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // JPEG at quality 85.
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // The frame is recycled on every path once it has been created.
            frame.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // written already
                }
            }
        }
    }
}
