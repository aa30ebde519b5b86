package com.yy.sdk.module.group.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.yy.sdk.call.MediaSdkManager;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.lorlator.mobile.mediasdk.YYMediaApi;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.sdk.call.data.CallType;

/**
 * Media manager for group calls and chat rooms. It tracks the speaker, media-connected and music
 * flags, which are cleared whenever the media is released.
 */
public class GroupMediaSdkManager extends MediaSdkManager {
    private AtomicBoolean micMuted = new AtomicBoolean(false);
    private AtomicBoolean speakerEnabled = new AtomicBoolean(false);
    /** Set once the media of the call connected, cleared when the connection is lost. */
    private AtomicBoolean mediaConnected = new AtomicBoolean(false);
    /** The karaoke music: started and not stopped, and whether it is paused. */
    private boolean musicStarted = false;
    private boolean musicPaused = false;

    public GroupMediaSdkManager(Context context, Handler handler, CallStateListener listener) {
        super(context, handler, listener);
    }

    /**
     * Despite its name, this only reads the speaker flag and changes nothing.
     */
    public boolean resetState() {
        return speakerEnabled.get();
    }

    public void setSpeakerphone(boolean on) {
        speakerEnabled.set(on);
    }

    @Override
    protected void onMediaCreated(YYMediaApi media) {
        super.onMediaCreated(media);
        // Group-call tuning is applied every time a media instance is created, after the base
        // setup.
        media.setPlayerMaxCount(10);
        media.setIsGroupCall(true);
        media.enableAudioAux(true);
        media.setVadConfig(400, 800);
        media.setLocalVadConfig(400, 800);
        media.setSomeLevel(1);
    }

    @Override
    public void releaseMedia() {
        super.releaseMedia();
        // Both flags return to false, so the next call starts unmuted with the speaker off.
        this.micMuted.set(false);
        this.speakerEnabled.set(false);
        this.mediaConnected.set(false);
        this.musicStarted = false;
        this.musicPaused = false;
    }

    public boolean initMedia() {
        // Reports only whether a wired headset is connected. No media is initialized here.
        return ((AudioManager) this.context.getSystemService("audio")).isWiredHeadsetOn();
    }

    public boolean initVideo() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
        // True if either Bluetooth A2DP or SCO audio is active.
        return audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }

    /** True once the media service is bound and its engine ready. */
    public boolean isMediaReady() {
        return getMediaSdk() != null && getMediaSdk().isReady();
    }

    public void prepare(boolean isVoiceCall, CallType callType) {
        startCall(isVoiceCall, callType);
    }

    public void bindGroup(int groupNo, CallType callType) {
        bindMediaSdk(groupNo, callType);
    }

    /** Releases the media of the call; every end or failure path comes through here. */
    public void unprepare() {
        releaseMedia();
    }

    public boolean startMSSDK(int sid, PYYMediaServerInfo info, CallType callType, boolean isVoipCall,
            boolean isCaller) {
        return startMediaSdk(sid, info, callType, isVoipCall, isCaller);
    }

    public void updateMediaServer(int sid, PYYMediaServerInfo info) {
        handleRegetMediaServer(sid, info);
    }

    /** Leaves the media channel; the engine keeps running, so a room switch can rejoin it. */
    public void resetCall() {
        if (isMediaReady()) {
            getMediaSdk().leaveChannel();
        }
    }

    /** Pauses the media during a room switch; the next connect resumes it. */
    public void holdMedia() {
        refreshMedia();
    }

    public void applyAudioParams() {
        configAudioParam();
    }

    /** Turns the loudspeaker on or off for the call. */
    public void setVideoEnabled(boolean on) {
        setSpeakerphone(on);
        if (isMediaReady()) {
            getMediaSdk().setSpeakerOn(on);
        }
    }

    /** Starts the audio of a group call, which is never a VoIP call. */
    public boolean startAudio() {
        return startMedia(false);
    }

    public void setOnMicStatus(boolean onMic) {
        setMicSeatStatus(onMic);
    }

    /** Every member of a random room speaks, so this user takes a mic seat. */
    public void onRandomRoomJoined() {
        setMicSeatStatus(true);
    }

    /** The room owner is always on a mic seat. */
    public void openOwnerMic() {
        setMicSeatStatus(true);
    }

    public void playConnectedTone() {
        playRingTone("joining_raw.wav", RingToneType.JOIN, null, false);
    }

    public void setMediaConnected(boolean connected) {
        mediaConnected.set(connected);
    }

    public boolean isMediaConnected() {
        return mediaConnected.get();
    }

    /** The first connect of the media marks the call as started. */
    public void onMediaConnected() {
        setStarted();
    }

    public boolean isMuted() {
        return isRecorderMuted();
    }

    @Override
    public void playKaraoke(String path) {
        super.playKaraoke(path);
        musicStarted = true;
        musicPaused = false;
    }

    @Override
    public void pauseKaraoke() {
        super.pauseKaraoke();
        musicPaused = true;
    }

    @Override
    public void resumeKaraoke() {
        super.resumeKaraoke();
        musicPaused = false;
    }

    @Override
    public void stopKaraoke() {
        super.stopKaraoke();
        musicStarted = false;
        musicPaused = false;
    }

    public boolean isKaraokePlaying() {
        return musicStarted && !musicPaused;
    }

    public boolean isKaraokePaused() {
        return musicStarted && musicPaused;
    }
}
