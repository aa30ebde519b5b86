/*
 * Callback contract through which call state reaches the UI: connection progress, ringing and the
 * ways a call ends, toggles for mute, speaker, camera, hold, recording and remote video, and
 * numeric updates for quality, duration, status and layout.
 */
package sg.bigo.xhalo.iheima.chat.call;

public interface CallUiListener {
    void onConnecting();

    void onConnected();

    void onMuteChanged(boolean isMuting);

    void onSpeakerChanged(boolean isSpeakerOn);

    void onCameraChanged(boolean isFrontCamera);

    void onQualityChanged(int quality);

    void onDurationChanged(int seconds);

    void onNetworkChanged(boolean available);

    void onVideoChanged(boolean hasRemoteVideo);

    void onCallEnd();

    void onError();

    void onRinging();

    void onBusy();

    void onReject();

    void onTimeout();

    void onCancel();

    void onHangUp();

    /**
     * Reports the local view width and height and the remote view's left and top position.
     */
    void onLayoutChanged(int localWidth, int localHeight,
                         int remoteLeft, int remoteTop);

    void onCallReset();

    void onStatusChanged(int status);

    void onHoldChanged(boolean isHolding);

    void onRecordChanged(boolean isRecording);
}
