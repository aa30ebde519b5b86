package sg.bigo.drarimex.sdk.call.data;

/**
 * Media kind of a call; keep the constant order stable if ordinals are stored.
 */
public enum CallType {
    /** audio only call */
    AUDIO_ONLY,
    /** audio and video call */
    AUDIO_VIDEO;
}
