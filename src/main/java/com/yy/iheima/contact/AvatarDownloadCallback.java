/*
 * Reacts to the download of the full-size avatar file on the big-avatar screen. Either outcome
 * hides the progress bar; failure shows a short toast, and success shows the saved file scaled.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.util.FileDownloader;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

class AvatarDownloadCallback implements FileDownloader.DownloadListener {

    final AtomicBoolean done;
    final ShowBigAvatarActivity activity;

    AvatarDownloadCallback(ShowBigAvatarActivity word1, AtomicBoolean word2) {
        activity = word1;
        done = word2;
    }

    @Override
    public void onFailure(int statusCode, String filePath, Throwable ex) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity,
                R.string.download_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int progress, int total) {
    }

    @Override
    public void onSuccess(int statusCode, String filePath) {
        activity.progressBar.setVisibility(View.GONE);
        // The flag is set before the file is shown. When AvatarFetchCallback holds the same flag,
        // this stops it from replacing the full image with its own bitmap.
        done.set(true);
        activity.showScaledBitmap(activity.avatarFile.getAbsolutePath());
    }
}
