package com.yy.sdk.call;

import com.lorlator.mobile.mediasdk.YYMediaApi;
import com.yy.sdk.util.BaseLogger;

/**
 * Told by the media SDK that its service is bound; the bind's callback hears it.
 */
class MediaBindListener implements YYMediaApi.ServiceListener {
    final MediaSdkManager manager;
    final MediaSdkManager.ReadyCallback callback;

    MediaBindListener(MediaSdkManager manager, MediaSdkManager.ReadyCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onServiceReady() {
        BaseLogger.info("lorlator-call", "bindMedia onMediaServiceBound");
        // This listener only ever reports success; it hears nothing but the service being ready.
        callback.onReady(true);
    }
}
