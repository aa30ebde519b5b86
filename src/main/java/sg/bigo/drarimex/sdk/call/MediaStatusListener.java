/*
 * Forwards each connection status from the media SDK's ready listener to
 * MediaSdkManager.handleMediaConnectStatus without inspecting it.
 */
package sg.bigo.drarimex.sdk.call;

import com.lorlator.mobile.mediasdk.YYMediaApi;

class MediaStatusListener implements YYMediaApi.MediaReadyListener {

    final MediaSdkManager mediaManager;

    MediaStatusListener(final MediaSdkManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    @Override
    public void onConnStatus(int status) {
        mediaManager.handleMediaConnectStatus(status);
    }
}
