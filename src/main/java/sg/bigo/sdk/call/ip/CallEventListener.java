package sg.bigo.sdk.call.ip;

/**
 * Callbacks for call lifecycle, media, audio and stats events; every method receives the session
 * involved.
 */
public interface CallEventListener {
    void onCallRemoteEndSinceSystemCall(CallSession2 session);

    void onCallRemoteResume(CallSession2 session);

    void onCancel(CallSession2 session);

    void onRemoteCameraClose(CallSession2 session);

    void onEnded(CallSession2 session);

    void onVideoFirstIFrameReceived(CallSession2 session);

    void onRemoteVideoStopped(CallSession2 session);

    /**
     * The two strings carry extra info as a pair, in the same form as the onMessage calls that
     * pass a key and a value.
     */
    void onExtraInfo(CallSession2 session, String str, String str1);

    void onMsFirstVoiceReceived(CallSession2 session);

    void onIdle(CallSession2 session);

    void onRemoteCameraOpen(CallSession2 session);

    void onMediaStageActive(CallSession2 session);

    void onMediaStagePending(CallSession2 session);

    void onMuteChanged(CallSession2 session, boolean muted);

    void onNetworkChanged(CallSession2 session);

    void onRemoteVideoStarted(CallSession2 session);

    void onMediaStopped(CallSession2 session);

    void onVideoQualityRecovered(CallSession2 session);

    /**
     * callMode is the next call mode the call switches to.
     */
    void onCallModeChange(CallSession2 session, int callMode);

    void onMSSDKBound(CallSession2 session);

    void onCallRemotePause(CallSession2 session);

    void onSpeakerChanged(CallSession2 session, boolean speakerOn);

    void onStatReport(CallSession2 session);

    void onVideoBadQuality(CallSession2 session);

    void onMSRecorderStarted(CallSession2 session);

    void onUpdate(CallSession2 session);

    void onMediaStageReady(CallSession2 session);
}
