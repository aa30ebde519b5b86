package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.community.mediashare.data.ShareMediaInfo;
import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

/**
 * Finds, off the main thread, the videos saved on the device (newest first) and shows them.
 */
class LoadVideosTask implements Runnable {
    final LocalVideoListActivity activity;

    LoadVideosTask(LocalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ShareMediaInfo> found = VideoFileUtils.listLocalVideos();
        final List<ShareMediaInfo> videos = found == null ? new ArrayList<ShareMediaInfo>() : found;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.progressBar.setVisibility(View.GONE);
                activity.adapter.updateVideos(videos);
            }
        });
    }
}
