package com.yy.iheima.community.mediashare.ui;

import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.util.VideoDownloader;
import com.yy.yymeet.R;

/**
 * A shared video was saved to the local videos (or could not be).
 */
class PlayVideoCallback implements VideoDownloader.Listener {
    final Object holder;
    final BaseActivity activity;

    PlayVideoCallback(Object holder, BaseActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onDownloaded(String videoPath, String thumbPath) {
        // Without an activity both outcomes pass silently: no dialog is closed and no toast is
        // shown.
        if (activity != null) {
            // The progress dialog is closed on success and failure alike, before the toast.
            activity.hideProgressDialog();
            Toast.makeText(activity, R.string.community_mediashare_video_saved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDownloadFailed() {
        if (activity != null) {
            activity.hideProgressDialog();
            Toast.makeText(activity, R.string.community_mediashare_video_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
