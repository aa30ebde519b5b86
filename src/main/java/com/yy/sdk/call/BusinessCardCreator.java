package com.yy.sdk.call;

/**
 * Told the audio channel's status codes by the media SDK; each goes to the call's handler.
 */
class BusinessCardCreator implements com.lorlator.mobile.mediasdk.x.w {
    final MediaSdkManager manager;

    BusinessCardCreator(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void z(int status) {
        manager.postAudioEvent(status);
    }
}
