/*
 * Final step of the audio-video bind chain: it logs the video bind result with the ssrc id held by
 * its parent CallBindCallback and reports it to the manager's listener through onState.
 */
package sg.bigo.drarimex.sdk.call;

import sg.bigo.drarimex.sdk.util.AppLog;

class VideoBindResultCallback implements MediaSdkManager.BindCallback {

    final CallBindCallback parent;

    VideoBindResultCallback(final CallBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success) {
        AppLog.d("lorlator-call-xhalo", "bindVideo success=" + success + ", ssrcId=" + parent.ssrcId);

        // tell user
        parent.mediaManager.listener.onState(success, parent.ssrcId);
    }
}
