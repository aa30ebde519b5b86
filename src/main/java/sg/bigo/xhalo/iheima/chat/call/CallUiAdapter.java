/*
 * No-op implementation of every CallUiListener callback, so a listener can extend it and override
 * only the call events it cares about; it keeps no state and each method returns at once.
 */
package sg.bigo.xhalo.iheima.chat.call;

/**
 * A subclass that overrides a method replaces its empty body, and events for methods it leaves
 * alone are ignored.
 */
public class CallUiAdapter implements CallUiListener {
    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onNetworkChanged(boolean ok) {
    }

    @Override
    public void onCameraChanged(boolean camera) {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onRecordChanged(boolean isRecording) {
    }

    @Override
    public void onHoldChanged(boolean onHold) {
    }

    /**
     * Layout updates carry the local view width and height, followed by the remote view's x and y
     * offset, in the interface's parameter order.
     */
    @Override
    public void onLayoutChanged(int width, int height, int remoteX,
                                int remoteY) {
    }

    @Override
    public void onDurationChanged(int duration) {
    }

    @Override
    public void onRinging() {
    }

    @Override
    public void onHangUp() {
    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    @Override
    public void onQualityChanged(int copyItems) {
    }

    @Override
    public void onBusy() {
    }

    @Override
    public void onReject() {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCallEnd() {
    }

    @Override
    public void onCallReset() {
    }

    @Override
    public void onSpeakerChanged(boolean speakerOn) {
    }

    @Override
    public void onVideoChanged(boolean hastRemoteVideo) {
    }
}
