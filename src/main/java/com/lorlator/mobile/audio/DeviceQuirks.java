package com.lorlator.mobile.audio;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Audio quirks of particular phone models, looked up by Build.MODEL: which audio mode, stream,
 * microphone and channel count a model needs for calls. Models not listed get the platform's
 * usual call setup.
 */
public final class DeviceQuirks {

    /** Mic types as AudioEngine.updateRecordSource takes them. */
    static final int MIC_TYPE_MIC = 1;
    static final int MIC_TYPE_VOICE_COMMUNICATION = 3;

    private static final Set<String> IN_CALL_MODE_ON_START = models("MI NOTE Pro");
    private static final Set<String> SPEAKER_ON_WHEN_RINGING = models("HM NOTE 1S");
    private static final Set<String> RECORDER_RESET_ON_PLAY = models("MI 3W", "MI 3C");
    private static final Set<String> MUSIC_STREAM_FOR_SPEAKER = models("MI 2", "MI 2S");
    /**
     * With no models listed, useMusicStreamForEarphone is false on every device.
     */
    private static final Set<String> MUSIC_STREAM_FOR_EARPHONE = models();
    private static final Set<String> STEREO_PLAY = models("MI 2", "MI 2S");
    private static final Set<String> IN_CALL_MODE = models("MI NOTE Pro", "HM NOTE 1S");
    private static final Set<String> VOICE_COMM_IN_BLUETOOTH = models("MI 4W", "MI 4C", "MI 4LTE");
    private static final Set<String> VOICE_CALL_IN_BLUETOOTH = models("HM NOTE 1S");
    private static final Set<String> MIC_SOURCE = models("GIO-GiONEE C620", "Coolpad 5891");
    /**
     * With no models listed, getRecordChannels returns 1 on every device.
     */
    private static final Set<String> STEREO_RECORD = models();
    private static final Set<String> TRAFFIC_SHAPER = models("MI 2", "MI 2S", "MI 3W", "MI 3C");

    private DeviceQuirks() {
    }

    private static Set<String> models(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    private static boolean has(Set<String> models) {
        // Exact, case-sensitive match on the whole Build.MODEL string.
        return models.contains(Build.MODEL);
    }

    public static boolean needsInCallModeOnStart() {
        return has(IN_CALL_MODE_ON_START);
    }

    public static boolean needsSpeakerOnWhenRinging() {
        return has(SPEAKER_ON_WHEN_RINGING);
    }

    public static boolean needsRecorderResetOnPlay() {
        return has(RECORDER_RESET_ON_PLAY);
    }

    public static boolean useMusicStreamForSpeaker() {
        return has(MUSIC_STREAM_FOR_SPEAKER);
    }

    public static boolean useMusicStreamForEarphone() {
        return has(MUSIC_STREAM_FOR_EARPHONE);
    }

    public static boolean useStereoPlay() {
        return has(STEREO_PLAY);
    }

    /** Communication mode is the platform's mode for VoIP calls from API 11 on. */
    public static boolean useCommunicationMode() {
        // The exact negation of useInCallMode, so for any device exactly one of the two is true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !has(IN_CALL_MODE);
    }

    public static boolean useInCallMode() {
        // Listed models get in-call mode on every API level; all devices below API 11 get it.
        return has(IN_CALL_MODE) || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean useVoiceCommInBluetooth() {
        return has(VOICE_COMM_IN_BLUETOOTH);
    }

    public static boolean useVoiceCallInBluetooth() {
        return has(VOICE_CALL_IN_BLUETOOTH);
    }

    public static boolean isTrafficShaperEnabled() {
        return has(TRAFFIC_SHAPER);
    }

    /**
     * The microphone for a record device (0 speaker mic, 1 earphone mic, 2 wired mic, 3 wired
     * earpiece, 4 Bluetooth): the wired headset's own mic is a plain MIC, the built-in mics use the
     * echo-cancelled communication source unless the model needs the plain one.
     */
    public static int getMicType(int recordDevice) {
        // The wired mic (2) is always the plain mic; listed models use it for every device; every
        // other device, Bluetooth included, gets voice communication.
        if (recordDevice == 2 || has(MIC_SOURCE)) {
            return MIC_TYPE_MIC;
        }
        return MIC_TYPE_VOICE_COMMUNICATION;
    }

    /** 2 for models that record the built-in mics in stereo, otherwise 1. */
    public static int getRecordChannels(int recordDevice) {
        // && binds tighter than ?:, so this is (built-in mic and listed model) ? 2 : 1.
        return (recordDevice == 0 || recordDevice == 1) && has(STEREO_RECORD) ? 2 : 1;
    }
}
