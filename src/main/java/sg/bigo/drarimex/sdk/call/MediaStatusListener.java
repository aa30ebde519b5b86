package sg.bigo.drarimex.sdk.call;

class MediaStatusListener implements com.lorlator.mobile.mediasdk.x.w {

    final MediaSdkManager mediaManager;

    MediaStatusListener(final MediaSdkManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    @Override
    public void z(int status) {
        mediaManager.handleMediaConnectStatus(status);
    }
}
