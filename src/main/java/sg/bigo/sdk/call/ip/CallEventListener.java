package sg.bigo.sdk.call.ip;

/**
 * Callbacks for call lifecycle, media, audio and stats events; every method receives the session
 * involved.
 */
public interface CallEventListener {
    void onAccepted(CallSession2 session);

    void onAlerting(CallSession2 session);

    void onCancel(CallSession2 session);

    void onConnecting(CallSession2 session);

    void onEnded(CallSession2 session);

    void onError(CallSession2 session);

    void onEstablished(CallSession2 session);

    /**
     * The two strings carry extra info as a pair, in the same form as the onMessage calls that
     * pass a key and a value.
     */
    void onExtraInfo(CallSession2 session, String str, String str1);

    void onHangup(CallSession2 session);

    void onIdle(CallSession2 session);

    void onInitiated(CallSession2 session);

    void onMediaLost(CallSession2 session);

    void onMediaReady(CallSession2 session);

    void onMuteChanged(CallSession2 session, boolean muted);

    void onNetworkChanged(CallSession2 session);

    void onPaused(CallSession2 session);

    void onPstnSwitch(CallSession2 session);

    void onReconnect(CallSession2 session);

    /**
     * rejectReason is a numeric code rather than a HangupReason.
     */
    void onReject(CallSession2 session, int rejectReason);

    void onResumed(CallSession2 session);

    void onRinging(CallSession2 session);

    void onSpeakerChanged(CallSession2 session, boolean speakerOn);

    void onStatReport(CallSession2 session);

    void onSwitch(CallSession2 session);

    void onTimeout(CallSession2 session);

    void onUpdate(CallSession2 session);

    void onVipTrial(CallSession2 session);
}
