package com.yy.sdk.call;

import com.lorlator.mobile.mediasdk.YYMediaApi;

/**
 * Told the audio channel's status codes by the media SDK; each goes to the call's handler.
 */
class BusinessCardCreator implements YYMediaApi.MediaReadyListener {
    final MediaSdkManager manager;

    BusinessCardCreator(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnStatus(int status) {
        manager.postAudioEvent(status);
    }
}
