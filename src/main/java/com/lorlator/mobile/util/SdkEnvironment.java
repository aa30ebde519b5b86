package com.lorlator.mobile.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the media SDK: its output folders, the two peers' network types and the
 * call settings the server pushes (CONFIG). The server sends settings as numbered keys; the
 * jni proxy stores each key's raw value in CONFIG and applyConfig() turns them into the named
 * settings the audio and video code read.
 */
public final class SdkEnvironment {

    public static String appFilesDir = "";
    public static String configOutputDir = "";
    public static String debugOutputDir = "";
    public static boolean debugFileOutputDirInit = false;
    /** Network types as CpuStats codes them; 0 until known. */
    public static int localNetType = 0;
    public static int remoteNetType = 0;

    public static final Config CONFIG = new Config();

    private SdkEnvironment() {
    }

    /** Clears the per-call state when media stops; the folders and CONFIG stay. */
    public static void reset() {
        localNetType = 0;
        remoteNetType = 0;
    }

    /**
     * The server-pushed call settings. Raw key values keep the key's number in their name; the
     * named settings below them are derived by applyConfig().
     */
    public static class Config {

        /** Told after each batch of settings has been applied. */
        public interface ConfigListener {
            void onConfigChanged();
        }

        // ---------------------------------------------------------------- raw keys
        public boolean key3Enabled;
        public boolean key3Disabled;
        public boolean key4Enabled;
        public boolean key8Enabled;
        public byte key6Value;
        public byte key101Value;
        public boolean key101OutOfRange;
        public byte key108Value;
        public byte key109Value;
        public byte key115Value;
        public byte key116Value;
        public int key121Mode;
        public byte key121Param0;
        public byte key121Param1;
        public byte key121Param2;
        public byte key121Param3;
        public boolean key124Enabled;
        public boolean key200Enabled;
        public boolean key201Enabled;
        public boolean key202Enabled;
        public boolean key203Enabled;
        public boolean key204Enabled;
        public byte key205Value;
        public int key207Value;
        public int key208Value;
        public boolean key215Disabled;
        public int key4130Value;

        // ---------------------------------------------------------------- set directly by keys
        /** Key 114. */
        public boolean resetRecorderOnAudioTrackUp;
        /** Key 123: start order of play, record and set-mode as decimal digits; 0 for none. */
        public int audioStartOrder;
        /** Key 122: 1 use OpenSL for recording with the four params, -1 never, 0 undecided. */
        public int openslRecordMode;
        public byte openslRecordParam0;
        public byte openslRecordParam1;
        public byte openslRecordParam2;
        public byte openslRecordParam3;
        /** Key 206: hardware codec choice; the sign bit means software only. */
        public int videoEncConfig;
        public int videoDecConfig;

        // ---------------------------------------------------------------- derived settings
        public boolean useStereoPlayer;
        /** Key 121: 1 play through OpenSL, -1 never, 0 undecided. */
        public int openslPlayMode;
        /** Non-zero when the server gave explicit OpenSL play parameters. */
        public int openslPlayConfig;
        public byte openslPlaySampleRate;
        public byte openslPlayBufferTime;
        public byte openslPlayPeriodTime;
        public int openslSampleRateKhz;
        /** Buffer sizes of the OpenSL player in 10 ms units (keys 108 and 109). */
        public int openslMinBuffer10ms;
        public int openslRingBuffer10ms;
        public int openslRecordConfig;
        public byte openslRecordSampleRate;
        public byte openslRecordBufferTime;
        public byte openslRecordPeriodTime;
        public int comfortNoiseDb;
        public int moduleStartOrder;
        public boolean yv12Enabled;
        public boolean forceAutoFocus;
        public boolean antibandingEnabled;
        public boolean autoFleshMode;
        public int congestionControl;
        public int congestionControlFlags;
        /** Camera rotation override: 0-3 for 0-270 degrees, 4-7 the same mirrored, -1 none. */
        public int cameraRotation;

        private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();

        Config() {
            init();
        }

        /** Back to the settings a client has before the server sends any. */
        public synchronized void init() {
            key3Enabled = false;
            key3Disabled = false;
            key4Enabled = false;
            key8Enabled = false;
            key6Value = 0;
            key101Value = 0;
            key101OutOfRange = false;
            key108Value = 0;
            key109Value = 0;
            key115Value = 0;
            key116Value = 0;
            key121Mode = 0;
            key121Param0 = 0;
            key121Param1 = 0;
            key121Param2 = 0;
            key121Param3 = 0;
            key124Enabled = false;
            key200Enabled = false;
            key201Enabled = false;
            key202Enabled = false;
            key203Enabled = false;
            key204Enabled = false;
            key205Value = -1;
            key207Value = 0;
            key208Value = 0;
            key215Disabled = false;
            key4130Value = 0;
            resetRecorderOnAudioTrackUp = false;
            audioStartOrder = 0;
            openslRecordMode = 0;
            openslRecordParam0 = 0;
            openslRecordParam1 = 0;
            openslRecordParam2 = 0;
            openslRecordParam3 = 0;
            videoEncConfig = 0;
            videoDecConfig = 0;
            applyConfig();
        }

        /** Derives the named settings from the raw key values. */
        public synchronized void applyConfig() {
            useStereoPlayer = key3Enabled && !key3Disabled;
            openslPlayMode = key121Mode;
            openslPlayConfig = key121Mode > 0 ? 1 : 0;
            openslPlaySampleRate = key121Param0;
            openslPlayBufferTime = key121Param1;
            openslPlayPeriodTime = key121Param2;
            openslSampleRateKhz = key121Param0;
            openslMinBuffer10ms = key108Value;
            openslRingBuffer10ms = key109Value;
            openslRecordConfig = openslRecordMode > 0 ? 1 : 0;
            openslRecordSampleRate = openslRecordParam0;
            openslRecordBufferTime = openslRecordParam1;
            openslRecordPeriodTime = openslRecordParam2;
            comfortNoiseDb = key101OutOfRange ? 0 : key101Value;
            moduleStartOrder = audioStartOrder;
            yv12Enabled = key200Enabled;
            forceAutoFocus = key201Enabled;
            antibandingEnabled = key202Enabled;
            autoFleshMode = key203Enabled;
            congestionControl = key204Enabled ? 1 : 0;
            congestionControlFlags = key207Value;
            cameraRotation = key205Value;
        }

        public void addListener(ConfigListener listener) {
            synchronized (listeners) {
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        public void removeListener(ConfigListener listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }

        public void notifyConfigChanged() {
            List<ConfigListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<ConfigListener>(listeners);
            }
            for (ConfigListener listener : copy) {
                listener.onConfigChanged();
            }
        }
    }
}
