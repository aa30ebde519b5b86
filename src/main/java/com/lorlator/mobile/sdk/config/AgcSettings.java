package com.lorlator.mobile.sdk.config;

/**
 * Gain-control and call settings the audio and media engines share while the SDK exists: the
 * AGC volume table size, the peer-alive check, the call type and the mic test state. One
 * instance lives between init() and release().
 */
public class AgcSettings {

    /**
     * Created eagerly, so getInstance never returns null, not even before init().
     */
    private static AgcSettings instance = new AgcSettings();

    private int maxVolumeLevel = 0;
    private boolean peerAliveCheckEnabled = false;
    /** Seconds between peer-alive checks. */
    private int peerAliveCheckInterval = 10;
    private boolean yyCallRs = false;
    private boolean micTest = false;
    private boolean echoCheckDone = false;
    private boolean groupCall = false;
    private int networkType = 0;
    private int networkMode = 0;

    public static synchronized void init() {
        // init and release both replace the instance. A caller still holding the old object keeps
        // reading and writing one that getInstance no longer returns.
        instance = new AgcSettings();
    }

    /** Keeps nothing of the released SDK's settings. */
    public static synchronized void release() {
        instance = new AgcSettings();
    }

    public static synchronized AgcSettings getInstance() {
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static AgcSettings inst() {
        return getInstance();
    }

    /** Levels in the AGC volume table: one per step of the call volume. */
    public synchronized void setMaxVolumeLevel(int level) {
        this.maxVolumeLevel = level;
    }

    public synchronized int getVolumeInfoCount() {
        // The level last set by setMaxVolumeLevel; 0 until it is set.
        return this.maxVolumeLevel;
    }

    public synchronized void setPeerAliveCheckEnabled(boolean enabled) {
        this.peerAliveCheckEnabled = enabled;
    }

    public synchronized boolean isPeerAliveCheckEnabled() {
        return this.peerAliveCheckEnabled;
    }

    public synchronized void setPeerAliveCheckInterval(int seconds) {
        this.peerAliveCheckInterval = seconds;
    }

    public synchronized int getPeerAliveCheckInterval() {
        return this.peerAliveCheckInterval;
    }

    public synchronized void enableYYCallRs(boolean enable) {
        this.yyCallRs = enable;
    }

    /**
     * A finished mic test measures the echo path, so the callee-answered echo check is not
     * needed after one.
     */
    public synchronized void setMicTest(boolean on) {
        // Only a change from on to off marks the echo check done. echoCheckDone is never cleared,
        // except by a fresh instance.
        if (this.micTest && !on) {
            this.echoCheckDone = true;
        }
        this.micTest = on;
    }

    public synchronized boolean isEchoCheckDone() {
        return this.echoCheckDone;
    }

    public synchronized void setGroupCall(boolean groupCall) {
        this.groupCall = groupCall;
    }

    /** Low voices are suppressed in group calls, where several peers talk over each other. */
    public synchronized boolean isLowVoiceSuppressionEnabled() {
        return this.groupCall;
    }

    /** The media service stays bound after the SDK is released while a group call goes on. */
    public synchronized boolean keepServiceBound() {
        return this.groupCall;
    }

    public synchronized void setNetworkType(int type) {
        this.networkType = type;
    }

    public synchronized void setNetworkMode(int mode) {
        this.networkMode = mode;
    }
}
