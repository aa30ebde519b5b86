package com.yy.iheima.community.mediashare;

import android.view.View;

import com.yy.iheima.community.mediashare.data.LocalVideoItem;
import com.yy.iheima.community.mediashare.util.MediaStorage;

import java.util.List;

/**
 * Lists the saved videos (external and internal video folders) off the main thread, then shows
 * them in the local video grid.
 */
class LoadVideosTask implements Runnable {
    final LocalVideoListActivity activity;

    LoadVideosTask(LocalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both folders are listed on the thread that runs this task.
        final List<LocalVideoItem> videos = LocalVideoItem.listVideos(MediaStorage.getExternalVideoDir(),
                MediaStorage.getVideoDir(activity.getApplicationContext()));
        // The grid is filled through the activity's handler and skipped once the screen is
        // finishing.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.adapter.setVideos(videos);
                }
            }
        });
    }
}
