/*
 * Callback interface through which a call session's events reach an observer. Each method receives
 * the ICallSession concerned, and a few carry one extra value: a mute or speaker flag, the next
 * call mode, or an event type with an options string.
 */
package sg.bigo.sdk.call.ip;

public interface CallEventListener {
    void onCallRemoteEndSinceSystemCall(ICallSession session);

    void onCallRemoteResume(ICallSession session);

    void onCancel(ICallSession session);

    void onRemoteCameraClose(ICallSession session);

    void onEnded(ICallSession session);

    void onVideoFirstIFrameReceived(ICallSession session);

    void onRemoteVideoStopped(ICallSession session);

    /**
     * Generic hook that carries two free-form strings with the session; the interface itself sets
     * no format for eventType or options.
     */
    void onExtraInfo(ICallSession session, String eventType, String options);

    void onMsFirstVoiceReceived(ICallSession session);

    void onIdle(ICallSession session);

    void onRemoteCameraOpen(ICallSession session);

    void onMediaStageActive(ICallSession session);

    void onMediaStagePending(ICallSession session);

    void onMuteChanged(ICallSession session, boolean muted);

    void onNetworkChanged(ICallSession session);

    void onRemoteVideoStarted(ICallSession session);

    void onMediaStopped(ICallSession session);

    void onVideoQualityRecovered(ICallSession session);

    /**
     * callMode is the next call mode the call switches to.
     */
    void onCallModeChange(ICallSession session, int callMode);

    void onMSSDKBound(ICallSession session);

    void onCallRemotePause(ICallSession session);

    void onSpeakerChanged(ICallSession session, boolean speakerOn);

    void onStatReport(ICallSession session);

    void onVideoBadQuality(ICallSession session);

    void onMSRecorderStarted(ICallSession session);

    void onUpdate(ICallSession session);

    void onMediaStageReady(ICallSession session);
}
