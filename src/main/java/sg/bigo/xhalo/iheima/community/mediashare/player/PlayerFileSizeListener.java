/*
 * Force-stop hook for a video download. It only logs the retrieved file size and never asks for
 * the download to stop.
 */
package sg.bigo.xhalo.iheima.community.mediashare.player;

import android.util.Log;

import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

class PlayerFileSizeListener implements VideoFileUtils.ForceStopHook {
    final VideoPlayingView view;

    PlayerFileSizeListener(VideoPlayingView view) {
        this.view = view;
    }

    @Override
    public boolean shouldStop(long fileSize) {
        // The result is always false, whatever fileSize is, so file size never cancels a download
        // here.
        Log.d("VideoPlayingView", "onFileSizeRetrieved " + fileSize);
        return false;
    }
}
