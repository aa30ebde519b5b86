package com.yy.iheima.chat.message.picture;

import android.widget.Toast;

import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.yymeet.R;

import java.io.File;

/**
 * Copies the picture viewer's current picture to the gallery off the UI thread, then hides the
 * progress bar and shows the result on the UI thread.
 */
class SaveImageTask implements Runnable {
    final PictureViewerActivity activity;
    final File file;

    SaveImageTask(PictureViewerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        // A null path means the copy failed.
        final String savePath = BitmapUtil.copyImageToGallery(activity, file.getAbsolutePath(),
                "img_" + DateTimeUtils.getCurrentTimestamp());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress bar is hidden whether the copy worked or not.
                activity.progressBar.setVisibility(android.view.View.GONE);
                if (savePath != null) {
                    Toast.makeText(activity, activity.getString(R.string.save_picture_succ_tip, savePath),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.save_picture_fail_tip, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
