/*
 * Logs each video status reported by the video SDK and forwards it unchanged to
 * MediaSdkManager.handleVideoStatus.
 */
package sg.bigo.drarimex.sdk.call;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.drarimex.sdk.util.AppLog;

class VideoStatusChangeListener implements YYVideo.StatusListener {

    final MediaSdkManager mediaManager;

    VideoStatusChangeListener(final MediaSdkManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    @Override
    public void onStatus(int nStatus) {
        AppLog.i("lorlator-call-xhalo", "onVideoStatusChange: " + nStatus);
        mediaManager.handleVideoStatus(nStatus);
    }
}
