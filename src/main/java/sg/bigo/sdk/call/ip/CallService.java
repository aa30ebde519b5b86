package sg.bigo.sdk.call.ip;

import android.app.Notification;

/**
 * Hooks into the call service: notifications, foreground state, audio routing and mute.
 */
public interface CallService {

    /**
     * Callback run by requestWithCallback.
     */
    public interface Callback {
        void run();
    }

    /** Appends the audio engine's statistics to the builder. */
    void appendStats(StringBuilder builder);

    /** One of the audio engine's statistics counters by type (4 packets received, 5 lost, 12 average jitter, ...); 0 unconnected. */
    int getAudioStat(int type);

    /** Audio traffic of the call so far, in bytes sent and received. */
    int getDuration();

    /** Puts the call's audio into call mode (voice call audio, in-call routing). */
    void enterCallMode();

    void exitCallMode();

    boolean isSpeakerOn();

    void enableSpeaker();

    void disableSpeaker();

    boolean isMuted();

    void mute();

    void unmute();

    /** The audio round-trip time of the local side (true) or the peer (false), in ms; 0 unconnected. */
    int setMicMuted(boolean local);

    /** Passes the two flags to the audio engine's output processing and returns its result. */
    int setAudioOutput(boolean output, boolean isResend);

    void updateNotification(int id, Notification notification);

    /** Plays a tone file once (or looping); the callback runs when it ends or cannot play. */
    void playTone(String path, Callback callback, boolean loop);

    void stopTone();

    /** Drops the tone data kept in memory. */
    void clearCache();
}
