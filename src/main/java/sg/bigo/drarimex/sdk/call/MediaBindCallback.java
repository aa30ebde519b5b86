package sg.bigo.drarimex.sdk.call;

import sg.bigo.drarimex.sdk.util.AppLog;

class MediaBindCallback implements com.lorlator.mobile.mediasdk.x.v {

    final MediaSdkManager mediaManager;
    final MediaSdkManager.BindCallback callback;

    MediaBindCallback(final MediaSdkManager mediaManager, final MediaSdkManager.BindCallback callback) {
        this.mediaManager = mediaManager;
        this.callback = callback;
    }

    @Override
    public void z() {
        AppLog.e("lorlator-call-xhalo", "bindMedia onMediaServiceBound");

        // tell sdk user
        callback.onResult(true);
    }
}
