/*
 * Handles download results and progress for a VideoPlayingView. A finished download is played only
 * while the view's playerState is 1. Progress is turned into a percentage and posted to the view's
 * uiHandler as message 4.
 */
package sg.bigo.xhalo.iheima.community.mediashare.player;

import android.text.TextUtils;
import android.util.Log;

import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

class PlayerDownloadListener implements VideoFileUtils.DownloadListener {
    final VideoPlayingView view;

    PlayerDownloadListener(VideoPlayingView view) {
        this.view = view;
    }

    @Override
    public void onResult(Object tag, String srcUrl, String path) {
        // An empty or null path counts as a failed download, whatever the player state is.
        if (TextUtils.isEmpty(path)) {
            Log.w("VideoPlayingView", "download fail " + path);
            this.view.onDownloadFailed();
        } else if (this.view.playerState == 1) {
            // This marker value means the download was skipped, so the source URL is played
            // directly instead of a local path.
            if ("[result_skipped]".equals(path)) {
                this.view.playFile(srcUrl);
            } else {
                this.view.playFile(path);
            }
        } else {
            Log.i("VideoPlayingView", "player state not not preparing " + this.view.playerState);
        }
    }

    @Override
    public void onProgress(String key, int curSize, int totalSize) {
        int per = 0;
        if (totalSize > 0) {
            // The product is computed in long so that curSize * 100 cannot overflow an int.
            // Example: 512 of 2048 bytes gives 51200 / 2048 = 25. A totalSize of 0 or less leaves
            // per at 0 and avoids dividing by zero.
            per = (int) ((((long) curSize) * 100) / ((long) totalSize));
        }
        this.view.uiHandler.obtainMessage(4, per, 0).sendToTarget();
    }
}
