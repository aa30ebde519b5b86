/*
 * Adapts the media service's ready notification to a BindCallback: when the service reports ready
 * it logs and calls onResult(true), so this path only ever reports success.
 */
package sg.bigo.drarimex.sdk.call;

import com.lorlator.mobile.mediasdk.YYMediaApi;

import sg.bigo.drarimex.sdk.util.AppLog;

class MediaBindCallback implements YYMediaApi.ServiceListener {

    final MediaSdkManager mediaManager;
    final MediaSdkManager.BindCallback callback;

    MediaBindCallback(final MediaSdkManager mediaManager, final MediaSdkManager.BindCallback callback) {
        this.mediaManager = mediaManager;
        this.callback = callback;
    }

    @Override
    public void onServiceReady() {
        AppLog.e("lorlator-call-xhalo", "bindMedia onMediaServiceBound");

        // tell sdk user
        callback.onResult(true);
    }
}
