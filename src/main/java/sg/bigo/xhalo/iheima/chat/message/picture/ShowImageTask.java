package sg.bigo.xhalo.iheima.chat.message.picture;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.drarimex.iheima.util.ImageSaver;

/**
 * Copies the picture shown into the gallery (background), then tells where it went and hides the
 * progress.
 */
class ShowImageTask implements Runnable {
    final PictureViewerActivityV2 activity;
    final Context context;
    final File file;

    ShowImageTask(PictureViewerActivityV2 activity, Context context, File file) {
        this.activity = activity;
        this.context = context;
        this.file = file;
    }

    @Override
    public void run() {
        // Runs off the UI thread. The copy is named "img_" followed by the current time stamp.
        final String savedPath = ImageSaver.saveToGallery(context, file.getAbsolutePath(),
                "img_" + TimeFormatUtils.currentFileStamp());
        // Views and toasts are touched only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress view may be null.
                if (activity.downloadProgress != null) {
                    activity.downloadProgress.setVisibility(View.GONE);
                }
                // A null or empty path means the copy failed.
                if (!TextUtils.isEmpty(savedPath)) {
                    Toast.makeText(context, context.getString(R.string.xhalo_save_picture_succ_tip, savedPath),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.xhalo_save_picture_fail_tip, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
