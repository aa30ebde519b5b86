/*
 * Runs the media side of one call: an audio engine (YYMediaApi) and, for audio-video calls, a
 * video engine (YYVideo), with mic, speaker, ring-tone and karaoke controls built on them. A call
 * runs through startCall() to create the engines, then bindMediaSdk() to bind the audio engine.
 * Next comes startMediaSdk() or joinChannel() to store the server info and join the channel, then
 * startMedia() to configure and start audio, plus configVideo() and startVideo() for video.
 * releaseMedia() stops both engines and resets the per-call flags. The stop methods null the
 * engine fields that every method shares, so many methods first check for null (and isReady() for
 * audio) and otherwise do nothing. Mic mute, speaker and karaoke state live in flags here and are
 * pushed to the engine again whenever a related mode changes.
 */
package com.yy.sdk.call;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.network.proxy.ProxyInfo;
import com.yy.sdk.outlet.OutletCallback;
import com.yy.sdk.outlet.CallAudioControl;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.util.CpuInfo;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.lorlator.mobile.mediasdk.MediaIpInfo;
import com.lorlator.mobile.mediasdk.YYMediaApi;
import com.lorlator.mobile.videosdk.RegetRequest;
import com.lorlator.mobile.videosdk.YYVideo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.sdk.call.data.CallType;

public class MediaSdkManager implements OutletCallback, CallAudioControl {

    /**
     * Keys of ringToneCache. Each type caches the bytes of the first file loaded under it, so a
     * later playRingTone() with the same type but a different filename plays the cached sound and
     * does not read the new file.
     */
    public enum RingToneType {
        JOIN, LEAVE, FINISHED, SORRY, RINGEND, RINGBACK, ALERTING,SWITCH_ROOM, RING_ONCE
    }

    /**
     * Supplied at construction and kept in the package-visible stateListener field.
     */
    public interface CallStateListener {
        /** The media SDK was bound (or failed to bind) for the call of ssrcId. */
        void onMSSDKBound(boolean succ, int ssrcId);

        /** The audio (isAudio) or video channel changed: its state and the event that came. */
        void onMSSDKStatusChange(boolean isAudio, int status, int event);
    }

    /**
     * Handed to bindMedia() and bindVideo(), which wrap it in their bind listeners; isSuccess
     * carries whether that binding worked.
     */
    interface ReadyCallback {
        void onReady(boolean isSuccess);
    }

    /**
     * The value 5, set at construction and again by resetState(), makes configAudioParam() return
     * early. configAudioQuality() compares this field against 3 and 1.
     */
    private int peerNetworkType;
    /**
     * Together with videoWidth, this defaults to 320x240 and is passed to
     * setPreferEncodeResolution() in configVideo().
     */
    private int videoHeight;
    protected Context context;
    private Handler handler;
    /**
     * Passed to setPeerDecoderConfig() by both startVideo() and configVideo().
     */
    private int videoMode;
    private int videoWidth;
    /**
     * Created by initMedia() and set to null by stopMedia(). Other classes in the package read it
     * directly, and getMediaSdk() returns it, so it may be null outside a call.
     */
    YYMediaApi mediaEngine;
    CallStateListener stateListener;
    /** The audio channel's state as told to the listener, and the video channel's. */
    int audioState;
    int videoState;
    /** Set once the peer's media arrived (audio event 909). */
    boolean peerReady;

    /**
     * The per-call defaults here match the ones resetState() restores. The constructor also
     * allocates the ring-tone cache and its 10240-byte read buffer, and ends with initCamera() so
     * that cameraId already names a camera before any call starts.
     */
    public MediaSdkManager(Context ctx, Handler handler, CallStateListener stateListener) {
        this.peerNetworkType = 5;
        this.videoHeight = 240;
        this.videoWidth = 320;
        this.isVoiceCall = false;
        this.isSpeakerDefault = false;
        this.isVideoMuted = false;
        this.videoMode = 0;
        this.isStopping = false;
        this.isReady = true;
        this.isMicMuted = false;
        this.isSpeakerOn = false;
        this.isVideoEnabled = false;
        this.glSurfaceView = null;
        this.isInKaraokeMode = false;
        this.isKaraokeEnabled = false;
        this.isStarted = new AtomicBoolean(false);
        this.isVideoStarted = new AtomicBoolean(false);
        this.isRemoteVideo = false;
        this.isLocalVideo = false;
        this.audioFocusListener = new LazyAdapter(this);
        this.callInfo = new CallMediaInfo();
        this.isVideoRunning = new AtomicBoolean(false);
        this.sendBytesStat = 0;
        this.videoMaxFps = 10;
        this.frontCameraId = -1;
        this.backCameraId = -1;
        this.cameraId = -1;
        this.hasCameraInfo = false;
        this.videoFrameCount = 0;
        this.videoErrorCount = 0;
        this.videoStartTime = 0;
        this.videoLastTime = 0;
        this.isVideoConfigured = false;
        this.audioSendBase = 0;
        this.videoSendBase = 0;
        this.ringToneBuffer = new byte[10240];
        this.lastCallTime = 0;
        this.lastMediaTime = 0;
        this.audioStats = new int[0x2];
        this.videoStats = new int[0x2];
        this.context = ctx;
        this.handler = handler;
        this.stateListener = stateListener;
        this.ringToneCache = new HashMap<RingToneType, byte[]>();
        initCamera();
    }

    /**
     * Called last in releaseMedia(), after both engines are stopped. It does not clear
     * ringToneCache, the camera ids, callInfo, micVolumeCache, audioSendBase or videoSendBase. So
     * the byte totals captured while stopping are still readable after the reset.
     */
    private void resetState() {
        this.isVoiceCall = false;
        this.peerNetworkType = 5;
        this.videoHeight = 240;
        this.videoWidth = 320;
        this.videoMode = 0;
        this.sendBytesStat = 0;
        this.videoMaxFps = 10;
        this.isSpeakerDefault = false;
        this.isVideoMuted = false;
        this.isVideoConfigured = false;
        this.isMicMuted = false;
        this.isSpeakerOn = false;
        this.isVideoEnabled = false;
        this.isStarted.set(false);
        this.isVideoStarted.set(false);
        this.glSurfaceView = null;
        // The front camera is preferred and the back one is used only when no front camera was
        // found. If neither was found, cameraId keeps its previous value.
        if (this.frontCameraId != -1) {
            this.cameraId = this.frontCameraId;
        } else if (this.backCameraId != -1) {
            this.cameraId = this.backCameraId;
        }
        this.isRemoteVideo = false;
        this.isLocalVideo = false;
        this.isInKaraokeMode = false;
        this.isKaraokeEnabled = false;
    }
    private boolean isStopping;
    private boolean isReady;
    private boolean isMicMuted;
    private boolean isSpeakerOn;
    /**
     * Cleared by initVideo() and set by resumeVideo(). configVideo() calls resumeVideo() when this
     * is set, so a resume requested before the video engine was configured is applied then.
     */
    private boolean isVideoEnabled;
    private GLSurfaceView glSurfaceView;
    public YYMediaApi getMediaSdk() {
        return this.mediaEngine;
    }

    private boolean isInKaraokeMode;
    private boolean isKaraokeEnabled;
    private AtomicBoolean isStarted;
    /**
     * resumeVideo() resumes capture only while this is true; resetState() clears it.
     */
    private AtomicBoolean isVideoStarted;
    public boolean isRemoteVideo;
    public boolean isLocalVideo;
    /**
     * The same listener instance must reach both requestAudioFocus() in startMedia() and
     * abandonAudioFocus() in stopMedia(). AudioManager matches the focus request by listener
     * object.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * A snapshot of the last server info passed to storeMediaInfo(). startVideo() reads the
     * session, ids, cookie and video servers from it.
     */
    CallMediaInfo callInfo;
    /**
     * Guards startVideo() so video connects once per channel join; startMediaSdk() and
     * joinChannel() clear it. handleRegetMediaServer() forwards new video servers only while it is
     * set.
     */
    private AtomicBoolean isVideoRunning;
    int sendBytesStat;
    int videoMaxFps;
    /**
     * Created by initVideo() (or lazily by bindVideo()) and set to null by stopVideo().
     */
    private YYVideo videoEngine;
    /**
     * -1 means no camera of that facing was found; initCamera() fills in both ids.
     */
    private int frontCameraId;
    private int backCameraId;
    private int cameraId;
    private boolean hasCameraInfo;
    /**
     * These video counters are zeroed each time configVideo() runs.
     */
    private int videoFrameCount;
    private int videoErrorCount;
    private long videoStartTime;
    private long videoLastTime;
    boolean isVideoConfigured;
    /**
     * Byte totals read from the engines just before they are released, in stopMedia() and
     * stopVideo(). Both are zeroed when a channel is joined.
     */
    private int audioSendBase;
    private int videoSendBase;
    private HashMap<RingToneType, byte[]> ringToneCache;
    /**
     * One read buffer shared by every loadRingToneFile() call, so two loads must not run at the
     * same time.
     */
    private byte[] ringToneBuffer;
    /**
     * Must run before bindMediaSdk() and startMedia(). bindMedia() uses mediaEngine without a null
     * check, and initMedia() here replaces any earlier engine reference with a new one. If the
     * proxy lookup fails because the service is unbound, the error is printed and the call goes on
     * as if no proxy were configured.
     */
    public void startCall(final boolean isVoiceCall, final CallType callType) {
        this.isVoiceCall = isVoiceCall;
        initMedia();
        ProxyInfo proxyInfo = null;
        try {
            proxyInfo = ConfigOutlet.getProxyInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Only audio-video calls create the video engine. For an audio call videoEngine stays null
        // until bindVideo() creates it.
        if (callType == CallType.AUDIO_VIDEO) {
            initVideo();
            if (proxyInfo != null) {
                // These are static YYVideo calls, so the proxy settings apply at class level and
                // are written for every audio-video call, either turning the proxy on or turning
                // it off.
                YYVideo.setProxyInfo(true, proxyInfo.getProxyIp(), proxyInfo
                        .getProxyPort());
                YYVideo.setProxyAuthName(true, proxyInfo.getUserName(),
                        proxyInfo.getPassword());
            } else {
                YYVideo.setProxyInfo(false, 0, (short) 0);
            }
        }
    }

    /**
     * Audio stops first, then video. Each stop copies its byte totals into audioSendBase or
     * videoSendBase before its engine is released and nulled. resetState() then clears the
     * per-call flags but leaves those totals in place.
     */
    public void releaseMedia() {
        stopMedia();
        stopVideo();
        resetState();
    }

    /**
     * Only pauses the engine; nothing happens when the engine is absent or not yet bound.
     */
    public void refreshMedia() {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            this.mediaEngine.pauseMedia();
        }
    }

    public boolean isStarted() {
        return this.isStarted.get();
    }

    public void setStarted() {
        this.isStarted.set(true);
    }

    @Override
    public void muteRecorder() {
        // From here on, every engine call is guarded by a null check plus isReady(). Calls made
        // before binding, or after stopMedia() has nulled the engine, do nothing.
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            // The current volume is saved here so that unmuteRecorder() can restore it after the volume
            // is forced down to getMicMinVolume().
            this.micVolumeCache = this.getMicVolume();
            this.mediaEngine.setMicVolume(this.mediaEngine.getMicMinVolume());
            // In karaoke mode the engine's mute flag stays off and the silence comes only from the
            // minimum volume set above. isMicMuted still becomes true, so startKaraokeModel() can
            // apply the mute again after a mode switch.
            if (this.isInKaraokeMode) {
                this.mediaEngine.setMicMuted(false);
                this.isMicMuted = true;
                BaseLogger.warn("lorlator-call",
                        "muteAudio : mMemVoiceVolumn = " + this.micVolumeCache
                                + ", mIsInKaraokeMode = "
                                + this.isInKaraokeMode);
            } else {
                this.mediaEngine.setMicMuted(true);
                this.isMicMuted = true;
                BaseLogger.warn("lorlator-call",
                        "muteAudio : mIsInKaraokeMode = " + this.isInKaraokeMode);
            }
        }
    }

    @Override
    public void unmuteRecorder() {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            BaseLogger.warn("lorlator-call",
                    "unmuteAudio : mMemVoiceVolumn = " + this.micVolumeCache
                            + ", mIsInKaraokeMode = " + this.isInKaraokeMode);
            // If the saved volume already equals getMicMinVolume(), restoring it would leave the
            // mic at the minimum after resume. So it is replaced with 0 before being applied.
            if (this.micVolumeCache == this.mediaEngine.getMicMinVolume()) {
                this.micVolumeCache = 0x0;
            }
            BaseLogger.warn("lorlator-call",
                    "unmuteAudio : after update mMemVoiceVolumn = "
                            + this.micVolumeCache + ", mIsInKaraokeMode = "
                            + this.isInKaraokeMode);
            // Example: if getMicMinVolume() returns 10, a cached 60 is restored as 60, while a
            // cached 10 becomes 0 before being applied.
            this.mediaEngine.setMicVolume(this.micVolumeCache);
            this.mediaEngine.setMicMuted(false);
            this.isMicMuted = false;
        }
    }

    /**
     * Goes through setSpeakerphone(), which also clears isSpeakerOn. A later startMedia() then
     * treats a speaker that is still on as one this class did not turn on.
     */
    @Override
    public void disableSpeaker() {
        this.setSpeakerphone(false);
    }

    /**
     * Sets isSpeakerOn, so startMedia() leaves the speaker on instead of switching it off.
     */
    @Override
    public void enableSpeaker() {
        this.setSpeakerphone(true);
    }

    /**
     * Returns the flag this class keeps, not a value read from the engine. It is true after
     * muteRecorder() even in karaoke mode, where the engine's mute flag stays off.
     */
    @Override
    public boolean isRecorderMuted() {
        return this.isMicMuted;
    }

    /**
     * Player muting is done with enableVoipCall(true), the same flag startMedia() sets for VoIP
     * calls; unmutePlayer() sets it back to false.
     */
    @Override
    public void mutePlayer() {
        if ((this.mediaEngine != null) && this.mediaEngine.isReady()) {
            this.mediaEngine.enableVoipCall(true);
        }
    }

    @Override
    public void unmutePlayer() {
        if ((this.mediaEngine != null) && this.mediaEngine.isReady()) {
            this.mediaEngine.enableVoipCall(false);
        }
    }

    // Looks up the front and back camera ids and picks the default one.
    private void initCamera() {
        try {
            // Camera.getNumberOfCameras() and CameraInfo exist only from Gingerbread on. Older
            // devices are assumed to have a single camera at index 0, treated as the back camera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                int numberOfCameras = Camera.getNumberOfCameras();
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, info);
                    // Facing 1 is the front-facing value, and any other facing counts as back.
                    // With several cameras of one kind the last index wins: cameras 0 back, 1
                    // front, 2 back give front=1 and back=2.
                    if (info.facing == 1) {
                        this.frontCameraId = i;
                    } else {
                        this.backCameraId = i;
                    }
                }
            } else {
                this.backCameraId = 0;
            }
            this.hasCameraInfo = true;
        } catch (Exception e) {
            BaseLogger.warn("lorlator-call", "[MediaSdkMgr]failed to get camera info", e);
            this.hasCameraInfo = false;
        }
        if (this.frontCameraId != -1) {
            this.cameraId = this.frontCameraId;
        } else if (this.backCameraId != -1) {
            this.cameraId = this.backCameraId;
        }
    }

    boolean isSpeakerDefault;
    boolean isVideoMuted;
    /**
     * Each call gets a fresh engine instance. The com.yy.yymeet folder on external storage is
     * created with mkdir(), which makes only that one level. A failure there is logged, and the
     * output directory is still handed to the engine as the same path.
     */
    private void initMedia() {
        BaseLogger.debug("lorlator-call", "initMedia");
        this.mediaEngine = new YYMediaApi(context);
        try {
            File mediaDir = new File(Environment.getExternalStorageDirectory(), "com.yy.yymeet");
            if (!mediaDir.exists()) {
                mediaDir.mkdir();
            }
        } catch (Exception e) {
            BaseLogger.info("lorlator-call", "create folder throws exception", e);
        }
        this.mediaEngine.setFileOutputDir(0, new File(
                Environment.getExternalStorageDirectory(), "com.yy.yymeet")
                .getPath());
    }

    /**
     * isVideoEnabled starts false, so configVideo() does not resume capture until resumeVideo()
     * has been called.
     */
    private void initVideo() {
        BaseLogger.debug("lorlator-call", "initVideo");
        this.videoEngine = new YYVideo(this.context);
        this.isVideoEnabled = false;
    }

    /**
     * The bind result does not come back as a return value. It reaches readyCallback through the
     * MediaBindListener registered here, which is also given this manager.
     */
    private void bindMedia(final ReadyCallback readyCallback) {
        BaseLogger.debug("lorlator-call", "bindMedia");
        this.mediaEngine.setServiceListener(new MediaBindListener(this, readyCallback));
    }

    /**
     * If no video engine exists, for example after startCall() for an audio-only call, one is
     * created here first. videoEngine is therefore non-null when startSession() is called.
     */
    void bindVideo(final ReadyCallback readyCallback) {
        BaseLogger.debug("lorlator-call", "bindVideo");
        if (videoEngine == null) {
            BaseLogger.error("lorlator-call", "bind video but mVideo is not inited");
            this.initVideo();
        }
        videoEngine.startSession(new VideoBindListener(this, readyCallback));
    }

    /**
     * The call's ssrc id and type travel in an ActCodeCallback that serves as the ready callback
     * for the audio bind.
     */
    public void bindMediaSdk(final int SSrcId, final CallType callType) {
        BaseLogger.debug("lorlator-call", "bindMSSDK calltype = " + callType + " SSrcId = " + SSrcId);
        this.bindMedia(new ActCodeCallback(this, SSrcId, callType));
    }

    /**
     * mediaServerInfo must be non-null, because storeMediaInfo() reads its fields before
     * joinMediaChannel() checks it. Video is started here only when the audio join succeeded, the
     * call is AUDIO_VIDEO, it is not a VoIP call, and isCaller is true.
     */
    public boolean startMediaSdk(final int SSrcId, final PYYMediaServerInfo mediaServerInfo, final CallType callType, final boolean isVoipCall, final boolean isCaller) {
        BaseLogger.debug("lorlator-call", "startMSSDK isVoipCall(" + isVoipCall + ") enableVideo(" + isCaller + ")");
        this.audioSendBase = 0x0;
        this.videoSendBase = 0x0;
        this.isVideoRunning.set(false);
        this.storeMediaInfo(SSrcId, mediaServerInfo);
        boolean b = this.joinMediaChannel(SSrcId, mediaServerInfo,
                isVoipCall);
        if (b && callType == CallType.AUDIO_VIDEO && !isVoipCall
                && isCaller) {
            this.startVideo();
        }
        return b;
    }
    /**
     * Another way to join that passes the session id twice to the engine's joinChannel(). It does
     * not call prepare(), startKaraokeModel() or connect(). Server info is stored only when
     * present. The result is false when the engine is missing, msinfo or its proxy list or cookie
     * is null, i is 0, or the join throws.
     */
    public boolean joinChannel(final int i, final PYYMediaServerInfo msinfo) {
        this.audioSendBase = 0;
        this.videoSendBase = 0;
        this.isVideoRunning.set(false);
        if (msinfo != null) {
            this.storeMediaInfo(i, msinfo);
        }
        boolean b = true;
        if (this.mediaEngine == null) {
            BaseLogger.error("lorlator-call", new StringBuilder("joinChannel mMedia=")
                    .append(this.mediaEngine).toString());
            b = false;
        } else if (msinfo == null || msinfo.mMediaProxyInfo == null
                || msinfo.mCookie == null || i == 0) {
            BaseLogger.info("lorlator-call",
                    new StringBuilder("joinChannel invalid msinfo")
                            .append(msinfo).toString());
            b = false;
        } else {
            try {
                ArrayList<MediaIpInfo> mediaIpInfos = this
                        .convertIpList(msinfo.mMediaProxyInfo);
                BaseLogger.debug("lorlator-call",
                        new StringBuilder("MeidaService mSrcId:")
                                .append(msinfo.mSrcId).append(" mSid:")
                                .append(i).toString());
                BaseLogger.debug("lorlator-call",
                        new StringBuilder("msinfo.mCookielen:")
                                .append(msinfo.mCookie.length).toString());
                for (int i1 = 0; i1 < mediaIpInfos.size(); ++i1) {
                    BaseLogger.debug("lorlator-call", new StringBuilder(
                            "MeidaService i:").append(i1)
                            .append(" ipinfo:")
                            .append(mediaIpInfos.get(i1).toDebugString())
                            .toString());
                }
                this.mediaEngine.joinChannel(i, i, msinfo.mTimestamp,
                        mediaIpInfos);
                this.lastMediaTime = 0;
                this.lastCallTime = 0;
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }
        }
        return b;
    }

    /**
     * Join steps in order: prepare() with ids, cookie and timestamp; convert the proxy list;
     * re-apply karaoke mode; hand the servers to the engine; connect(). Returns false without
     * touching the engine when msinfo is incomplete or mSid is 0, and false when any step throws.
     */
    @SuppressLint("NewApi")
    private boolean joinMediaChannel(final int mSid,
            final PYYMediaServerInfo msinfo, final boolean isVoip) {
        boolean b = true;
        if (this.mediaEngine == null) {
            BaseLogger.error("lorlator-call", new StringBuilder("mMedia=")
                    .append(this.mediaEngine).toString());
            b = false;
        } else {
            try {
                if (msinfo != null && msinfo.mMediaProxyInfo != null
                        && msinfo.mCookie != null && mSid != 0) {
                    this.mediaEngine.prepare(msinfo.mSrcId, mSid, mSid,
                            msinfo.mCookie, msinfo.mTimestamp, 220090707);
                    ArrayList<MediaIpInfo> mediaIpInfos = this
                            .convertIpList(msinfo.mMediaProxyInfo);
                    BaseLogger.debug("lorlator-call",
                            new StringBuilder("MeidaService mSrcId:")
                                    .append(msinfo.mSrcId).append(" mSid:")
                                    .append(mSid).toString());
                    BaseLogger.debug("lorlator-call",
                            new StringBuilder("msinfo.mCookielen:")
                                    .append(msinfo.mCookie.length)
                                    .toString());
                    for (int i1 = 0; i1 < mediaIpInfos.size(); ++i1) {
                        BaseLogger.debug("lorlator-call", new StringBuilder(
                                "MeidaService i:").append(i1)
                                .append(" ipinfo:")
                                .append(mediaIpInfos.get(i1).toDebugString())
                                .toString());
                    }
                    this.startKaraokeModel(this.isInKaraokeMode);
                    this.mediaEngine.updateMediaServers(305, mediaIpInfos);
                    this.mediaEngine.connect();
                    this.lastMediaTime = 0;
                    this.lastCallTime = 0;
                } else {
                    BaseLogger.info("lorlator-call",
                            new StringBuilder("invalid msinfo")
                                    .append(msinfo).toString());
                    b = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }
        }
        return b;
    }

    /**
     * Hook for subclasses. startMedia() calls it after every setting is applied and just before
     * the engine starts media and recording, so an override can change engine settings that take
     * effect at start.
     */
    protected void onMediaCreated(YYMediaApi mMedia) {
    }

    /**
     * Returns false when no engine exists or when any configuration call throws. In that case
     * recording does not start, although audio focus may already have been requested.
     */
    public boolean startMedia(final boolean voipCall) {
        if (this.mediaEngine == null) {
            BaseLogger.error("lorlator-call", new StringBuilder("mMedia=").append(
                    this.mediaEngine).toString());
            return false;
        }
        AudioManager am = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // The result of the focus request is only logged; media starts even when focus is not
            // granted.
            BaseLogger.info("lorlator-call",
                    new StringBuilder(
                            "#### request audio focus for voice call, ret=")
                    .append(am.requestAudioFocus(
                            this.audioFocusListener, AudioManager.STREAM_VOICE_CALL,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)).toString());
        }
        try {
            // If the system speaker is on but this call did not turn it on, disableSpeaker() switches it
            // off before the engine reads the speaker state further down.
            if (!this.isSpeakerOn && am.isSpeakerphoneOn()) {
                this.disableSpeaker();
            }
            final BusinessCardCreator interfaceLogic = new BusinessCardCreator(this);
            ProxyInfo proxyInfo = null;
            try {
                proxyInfo = ConfigOutlet.getProxyInfo();
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
            if (proxyInfo != null) {
                this.mediaEngine.setProxyInfo(true, proxyInfo.getProxyIp(), proxyInfo
                        .getProxyPort());
                this.mediaEngine.setProxyAuth(true, proxyInfo.getUserName(),
                        proxyInfo.getPassword());
            } else {
                this.mediaEngine.setProxyInfo(false, 0, (short) 0);
            }
            this.mediaEngine.setMediaReadyListener(interfaceLogic);
            this.mediaEngine.setBufferSize(1200, 400);
            this.mediaEngine.enableAgc(true, 255);
            this.mediaEngine.enableNearendProcessing(true);
            this.mediaEngine.setVadConfig(200, 8000);
            this.mediaEngine.setPeerAliveCheckInterval(5000);
            this.mediaEngine.setVolumeLevel(80);
            // Stereo playback is turned on only when Build.MODEL exactly matches an entry of
            // YYMediaApi.mi2Models.
            if (YYMediaApi.mi2Models.contains(Build.MODEL)) {
                BaseLogger.verbose("lorlator-call", "[audiosdk]use stereo player.");
                this.mediaEngine.setStereoPlayer(true);
            }
            this.mediaEngine.setMicMuted(true);
            // Non-VoIP calls get enableVoipCall(false) plus setFlagPair(false, true); VoIP calls get
            // enableVoipCall(true). mutePlayer() and unmutePlayer() toggle the same flag later on.
            if (!voipCall) {
                this.mediaEngine.enableVoipCall(false);
                this.mediaEngine.setFlagPair(false, true);
            } else {
                this.mediaEngine.enableVoipCall(true);
            }
            // The audio aux path is enabled for non-voice calls, and stopMedia() disables it
            // again.
            if (!this.isVoiceCall) {
                this.mediaEngine.enableAudioAux(true);
            }
            // The engine is given the real speaker state after disableSpeaker() may have changed it.
            // updateAecMode() then picks its mode from the same AudioManager state.
            final boolean isSpeaker = am.isSpeakerphoneOn();
            this.mediaEngine.enableAec(isSpeaker);
            BaseLogger.info("lorlator-call", new StringBuilder(
                    "[audiosdk]startMedia, enable AEC:").append(isSpeaker)
                    .toString());
            this.mediaEngine.resetAudio();
            this.updateAecMode();
            this.mediaEngine.setOnMicStatus(true);
            this.mediaEngine.setPlayerMuted(true);
            this.mediaEngine.setDebugMode(DebugFlags.enabled);
            // The same !isVoiceCall value is what configVideo() later passes to the video engine's
            // setCaller().
            this.mediaEngine.setIsCaller(!this.isVoiceCall);
            this.mediaEngine.enableAudioLoop(false);
            this.mediaEngine.setFlagPair(voipCall, false);
            onMediaCreated(this.mediaEngine);
            // Media starts before recording; the mic was set to muted above, so it stays muted in
            // the engine until an unmute or a non-minimum setMicVolume().
            this.mediaEngine.startMedia();
            this.mediaEngine.startRecord();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The speakerphone is switched off whenever an engine exists, bound or not. The stop sequence
     * runs only for a bound engine, but release() and nulling happen either way. Returns true only
     * when an engine existed and teardown finished. If a call throws before the nulling,
     * mediaEngine stays set and false is returned.
     */
    @SuppressLint("NewApi")
    private boolean stopMedia() {
        this.isStopping = false;
        this.isReady = true;
        try {
            if (this.mediaEngine != null) {
                ((AudioManager) this.context.getSystemService(
                        Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
                if (this.mediaEngine.isReady()) {
                    // The audio byte total is stored before stopping, because the engine is
                    // released a few lines below and cannot be asked afterwards.
                    this.audioSendBase = this.mediaEngine.getStat5() + this.mediaEngine.getStat4();
                    this.mediaEngine.enablePeerAliveCheck(false);
                    this.mediaEngine.enableAudioAux(false);
                    // Listeners are detached before stopRecord()/stopMedia(), so the engine holds
                    // no listener from this class while it shuts down.
                    this.mediaEngine.setMediaReadyListener((YYMediaApi.MediaReadyListener) null);
                    this.mediaEngine.setSpeakerChangeListener((YYMediaApi.SpeakerChangeListener) null);
                    this.mediaEngine.enableAgc(false, 0x0);
                    this.mediaEngine.setSoundTouchEffect(false, 0.0f);
                    this.mediaEngine.stopRecord();
                    BaseLogger.info("lorlator-call", "[call-control]stopRecord.");
                    this.mediaEngine.stopMedia();
                    this.mediaEngine.disconnect();
                }
                this.mediaEngine.release();
                this.mediaEngine = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    final AudioManager am = (AudioManager) this.context.getSystemService(
                            Context.AUDIO_SERVICE);
                    BaseLogger.info("lorlator-call",
                            "#### abandon audio focus, ret="
                                    + am.abandonAudioFocus(this.audioFocusListener));
                }

                // Posted to the handler from ThreadUtil rather than run inline, so the callback
                // runs after this method has returned and the engine is already null.
                ThreadUtil.getHandler().post(new PptListCallback(this));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A new CallMediaInfo replaces the old one each time. The cookie array and the proxy vectors
     * are shared by reference with msinfo, not copied.
     */
    private void storeMediaInfo(final int mSid,
            final PYYMediaServerInfo msinfo) {
        this.callInfo = new CallMediaInfo();
        this.callInfo.sessionId = mSid;
        this.callInfo.srcId = msinfo.mSrcId;
        this.callInfo.pipUid = msinfo.mPipUid;
        this.callInfo.cookie = msinfo.mCookie;
        this.callInfo.timestamp = msinfo.mTimestamp;
        this.callInfo.mediaProxyInfo = msinfo.mMediaProxyInfo;
        this.callInfo.videoProxyInfo = msinfo.mVideoProxyInfo;
    }

    /**
     * Returns false without touching the engine when there is no video engine, no stored video
     * server list, or video is already running. isVideoRunning is set only after connect()
     * returns, so a failed attempt leaves it false and can be retried.
     */
    public boolean startVideo() {
        boolean b = true;
        if (this.videoEngine == null || this.callInfo == null
                || this.callInfo.videoProxyInfo == null || this.isVideoRunning.get()) {
            BaseLogger.error("lorlator-call", "mVideo is null");
            b = false;
        } else {
            BaseLogger.debug("lorlator-call", "startVideo");
            try {
                ArrayList<RegetRequest> mediaIpInfos = this
                        .convertVideoIpList(this.callInfo.videoProxyInfo);
                this.videoEngine.prepareCall(this.callInfo.srcId,
                        this.callInfo.sessionId, this.callInfo.srcId,
                        this.callInfo.pipUid, this.callInfo.timestamp,
                        this.callInfo.cookie);
                this.videoEngine.prepareSession(1201, mediaIpInfos);
                this.videoEngine.setPeerDecoderConfig(this.videoMode);
                this.videoEngine.connect();
                this.isVideoRunning.set(true);
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }
        }
        return b;
    }

    /**
     * Returns false when there is no engine or a call throws, and in the throwing case videoEngine
     * is not nulled. The received plus sent byte count is stored before the engine is released.
     */
    private boolean stopVideo() {
        boolean b = false;
        try {
            if (this.videoEngine != null) {
                this.videoSendBase = this.videoEngine.getBytesReceived()
                        + this.videoEngine.getBytesSent();
                this.videoEngine.setCallAccepted(false);
                this.videoEngine.setStatusListener((YYVideo.StatusListener) null);
                this.videoEngine.pauseCapture();
                this.videoEngine.releaseResources();
                this.videoEngine = null;
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Does nothing when no video engine exists. An exception is logged and skips the remaining
     * settings, including the counter reset and the pending resume at the end.
     */
    public void configVideo() {
        boolean enable = false;
        if (this.videoEngine == null) {
            BaseLogger.error("lorlator-call", "mVideo is null");
            return;
        }
        try {
            this.videoEngine.setCodeRateRange(1000, 1000000);
            this.videoEngine.setInitCodeRate(50000);
            this.videoEngine.onCodeRateChanged(0);
            this.videoEngine.setPreferEncodeResolution(this.videoWidth, this.videoHeight);
            this.videoEngine.setPeerDecoderConfig(this.videoMode);
            this.videoEngine.setCameraIndex(0);
            this.videoEngine.enableP2pPunch(true);
            this.videoEngine.setSwapChroma(true);
            this.videoEngine.enableVideoInterleave(true);
            this.videoEngine.setCameraIndex(this.cameraId);
            this.configVideoResolution();
            // "continuous-video" is the focus mode Camera.Parameters offers from Gingerbread on;
            // older devices get "auto".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                this.videoEngine.setFocusMode("continuous-video");
            } else {
                this.videoEngine.setFocusMode("auto");
            }
            this.videoEngine.setStatusListener(new AutoFocusHandler(this));
            this.videoEngine.enableDebug(false);
            YYVideo videoEngine = this.videoEngine;
            // The flag passed to setCaller() is true only for non-voice calls.
            if (!this.isVoiceCall) {
                enable = true;
            }
            videoEngine.setCaller(enable);
            this.videoEngine.enableP2pInServer(true);
            this.videoEngine.updateCongestionControl(true);
            this.videoEngine.enableModifiedCongestionControl(true);
            this.videoEngine.setReserved(1);
            this.videoFrameCount = 0;
            this.videoErrorCount = 0;
            this.videoStartTime = 0;
            this.videoLastTime = 0;
            this.isVideoConfigured = false;
            // Applies a resumeVideo() requested before configuration, now that the engine is set
            // up.
            if (this.isVideoEnabled) {
                this.resumeVideo();
            }
        } catch (Exception ex) {
            BaseLogger.info("lorlator-call", "config video throws exception", ex);
        }
    }

    /**
     * Both are zeroed whenever a media channel is joined.
     */
    long lastCallTime;
    long lastMediaTime;
    /**
     * mediaEngine must be non-null here, as there is no check. The minimum jitter delay is 20 only
     * when both the peer's and this device's network types are 1 or 3, otherwise it is 30.
     * Example: peer 3, mine 1 gives 20; peer 3, mine 2 gives 30; peer 5 (unknown) gives 30.
     */
    public void configAudioQuality() {
        int myNetType = FileUtil2.getNetworkType(context);
        if (((this.peerNetworkType != 3) && (this.peerNetworkType != 1))
                || ((myNetType != 3) && (myNetType != 1))) {
            this.mediaEngine.setJitterMinDelay(30);
        } else {
            this.mediaEngine.setJitterMinDelay(20);
        }
        this.mediaEngine.enableMultiFrame(true);
    }

    /**
     * This and the next two setters forward straight to mediaEngine with no null or ready check,
     * so they must run while an engine exists.
     */
    public void setSpeakerChangeListener(final YYMediaApi.SpeakerChangeListener listener) {
        this.mediaEngine.setSpeakerChangeListener(listener);
    }

    public void setLocalSpeakChangeListener(
            final YYMediaApi.LocalSpeakChangeListener listener) {
        this.mediaEngine.setLocalSpeakChangeListener(listener);
    }

    public void setProgressListener(final YYMediaApi.ProgressListener listener) {
        this.mediaEngine.setProgressListener(listener);
    }

    /**
     * The VipTrialCallback, carrying the action, is posted to the handler given at construction
     * and so runs on that handler's thread, not the caller's.
     */
    void postVideoEvent(final int action) {
        this.handler.post(new VipTrialCallback(this, action));
    }

    /**
     * Same as postVideoEvent() but for audio: a ContactCacheManager carrying the action is posted
     * to the constructor's handler.
     */
    void postAudioEvent(final int action) {
        this.handler.post(new ContactCacheManager(this, action));
    }

    private int[] audioStats;
    private int[] videoStats;
    /**
     * One MediaIpInfo per IpInfo, keeping the order; an empty vector gives an empty list. Each
     * port goes through shortValue(), so the list holds the signed 16-bit value: a port of 40000
     * arrives as -25536.
     */
    private ArrayList<MediaIpInfo> convertIpList(final Vector<IpInfo> from) {
        ArrayList<MediaIpInfo> to = new ArrayList<MediaIpInfo>();
        for (IpInfo item : from) {
            final MediaIpInfo ipInfo = new MediaIpInfo();
            final List<Integer> list1 = new ArrayList<Integer>();
            final List<Integer> list2 = new ArrayList<Integer>();
            final int size1 = item.tcpPorts.size();
            final int size2 = item.udpPorts.size();
            for (int i = 0; i < size1; ++i) {
                list1.add(Integer.valueOf(item.tcpPorts.get(i).shortValue()));
            }
            for (int j = 0; j < size2; ++j) {
                list2.add(Integer.valueOf(item.udpPorts.get(j).shortValue()));
            }
            ipInfo.setIp(item.ip);
            ipInfo.setTcpPorts(list1);
            ipInfo.setUdpPorts(list2);
            to.add(ipInfo);
        }
        return to;
    }

    /**
     * The speaker is checked first, so it wins even with a headset plugged in. Wired and A2DP
     * headsets get mode 0, and anything else counts as the earpiece. Called from startMedia() and
     * setSpeakerphone() so the mode follows each routing change.
     */
    public void updateAecMode() {
        if (this.mediaEngine == null || !this.mediaEngine.isReady()) {
            BaseLogger.error("lorlator-call", "mMedia = null");
            return;
        }
        final AudioManager audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isSpeakerphoneOn()) {
            this.mediaEngine.setAecMRoutingMode(3);
            BaseLogger.info("lorlator-call", "[call_control]set AECM mode=3 for speaker");
        } else if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
            this.mediaEngine.setAecMRoutingMode(0);
            BaseLogger.info("lorlator-call", "[call_control]set AECM mode=0 for headset");
        } else {
            this.mediaEngine.setAecMRoutingMode(1);
            BaseLogger.info("lorlator-call", "[call_control]set AECM mode=1 for earphone");
        }
    }

    /**
     * Same conversion as convertIpList(), but into RegetRequest. The address goes to setTypeId(),
     * TCP ports to the primary ids and UDP ports to the secondary ids, each through shortValue()
     * as well.
     */
    private ArrayList<RegetRequest> convertVideoIpList(
            final Vector<IpInfo> from) {
        ArrayList<RegetRequest> to = new ArrayList<RegetRequest>();
        for (IpInfo item : from) {
            final RegetRequest ipInfo = new RegetRequest();
            final List<Integer> list1 = new ArrayList<Integer>();
            final List<Integer> list2 = new ArrayList<Integer>();
            final int size1 = item.tcpPorts.size();
            final int size2 = item.udpPorts.size();
            for (int i = 0; i < size1; ++i) {
                list1.add(Integer.valueOf(item.tcpPorts.get(i).shortValue()));
            }
            for (int j = 0; j < size2; ++j) {
                list2.add(Integer.valueOf(item.udpPorts.get(j).shortValue()));
            }
            ipInfo.setTypeId(item.ip);
            ipInfo.setPrimaryIds(list1);
            ipInfo.setSecondaryIds(list2);
            to.add(ipInfo);
        }
        return to;
    }
    /**
     * Returns early, leaving the engine unchanged, when the engine is missing or unbound, the peer
     * network type is still 5, or this device's network string is empty. Otherwise both network
     * types are passed to the engine.
     */
    public void configAudioParam() {
        if ((this.mediaEngine == null)
                || (this.peerNetworkType == 5)) {
            BaseLogger.verbose("lorlator-call",
                    "[configAudioParam]YYMedia/PeerNetworkType not available.");
            return;
        }
        if (!this.mediaEngine.isReady()) {
            BaseLogger.verbose("lorlator-call", "[configAudioParam]YYMedia not bind.");
            return;
        }
        final String yyNet = FileUtil2.getNetworkTypeString(this.context);
        if (yyNet.equals("")) {
            BaseLogger.verbose("lorlator-call", "[configAudioParam]my network type not available.");
            return;
        }
        final int whichNetType = FileUtil2.parseNetworkType(yyNet);
        final int n = this.peerNetworkType;
        this.mediaEngine.setNetType(whichNetType, n);
        BaseLogger.info("lorlator-call", "[configAudioParam]my net:" + yyNet
                + ", peer net:" + this.peerNetworkType);
        this.startKaraokeModel(this.isInKaraokeMode);
    }

    /**
     * msinfo must be non-null. New audio servers are applied only to a bound engine and only when
     * the list is non-empty. New video servers go to the video engine only while video is running,
     * so servers that arrive before startVideo() are not applied to it.
     */
    public void handleRegetMediaServer(final int tid,
            final PYYMediaServerInfo msinfo) {
        BaseLogger.debug("lorlator-call", "CallController.handleRegetMSRes");
        if ((this.mediaEngine != null) && this.mediaEngine.isReady()
                && msinfo.mMediaProxyInfo != null && msinfo.mMediaProxyInfo.size() > 0) {
            ArrayList<MediaIpInfo> mediaIpInfos = this
                    .convertIpList(msinfo.mMediaProxyInfo);
            this.mediaEngine.updateMediaServers(301, mediaIpInfos);
        }
        if ((this.videoEngine != null) && msinfo.mVideoProxyInfo != null
                && msinfo.mVideoProxyInfo.size() > 0 && this.isVideoRunning.get()) {
            ArrayList<RegetRequest> mediaIpInfos = this
                    .convertVideoIpList(msinfo.mVideoProxyInfo);
            this.videoEngine.handleRegetResponse(mediaIpInfos);
        }
    }
    boolean isVoiceCall;
    private int micVolumeCache;
    // Picks the capture resolution from the device's CPU cores and frequency.
    private void configVideoResolution() {
        if (this.videoEngine != null) {
            // CpuInfo is loaded only when its core count is not yet known (zero or less).
            if (CpuInfo.coreCount <= 0) {
                CpuInfo.load();
            }
            // Resolution follows the core count and the max frequency (the same units CpuInfo
            // reports). One core gets 320x240 up to 1000000, otherwise 480x360. Two cores get
            // 480x360 up to 1500000, otherwise 640x480. More cores get 1280x720 only when isHardwareEncodeSupported() is
            // true, otherwise 640x480.
            if (CpuInfo.coreCount <= 1) {
                if (CpuInfo.maxFrequency <= 1000000) {
                    this.videoEngine.setMaxResolution(320, 240);
                } else {
                    this.videoEngine.setMaxResolution(480, 360);
                }
            } else if (CpuInfo.coreCount == 2) {
                if (CpuInfo.maxFrequency <= 1500000) {
                    this.videoEngine.setMaxResolution(480, 360);
                } else {
                    this.videoEngine.setMaxResolution(640, 480);
                }
            } else if ((this.videoEngine).isHardwareEncodeSupported()) {
                this.videoEngine.setMaxResolution(1280, 720);
            } else {
                this.videoEngine.setMaxResolution(640, 480);
            }
            this.videoEngine.setResolutionMode(2);
        }
    }

    /**
     * The intent is recorded even when there is no engine or capture has not started.
     * configVideo() applies it later by calling this method again.
     */
    public void resumeVideo() {
        this.isVideoEnabled = true;
        if ((this.videoEngine != null) && this.isVideoStarted.get()) {
            this.videoEngine.resumeCapture();
        }
    }

    /**
     * isSpeakerOn is written before anything else, and AudioManager is changed even when no engine
     * is bound. AEC follows the state read back from AudioManager rather than bSpeaker, and
     * updateAecMode() then picks the routing mode from that same state.
     */
    private void setSpeakerphone(boolean bSpeaker)
    {
        this.isSpeakerOn = bSpeaker;
        AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(bSpeaker);
        if ((this.mediaEngine != null) && (this.mediaEngine.isReady()))
        {
            boolean bAecEnabled = audioManager.isSpeakerphoneOn();
            this.mediaEngine.enableAec(bAecEnabled);
            this.mediaEngine.resetAudio();
            updateAecMode();
        }
    }
    /**
     * Filled only by storeMediaInfo(); startVideo() reads every field from it.
     */
    class CallMediaInfo {
        Vector<IpInfo> videoProxyInfo;
        Vector<IpInfo> mediaProxyInfo;
        byte[] cookie;
        int timestamp;
        int pipUid;
        int srcId;
        int sessionId;
    }

    /**
     * Runs the engine in the foreground with this notification, keyed by mSid; resetMedia() calls
     * stopForeground(). Both do nothing unless the engine is bound.
     */
    public void setNotification(int mSid, Notification notification)
    {
        if ((this.mediaEngine != null) && (this.mediaEngine.isReady()))
            this.mediaEngine.startForeground(mSid, notification);
    }

    public void resetMedia()
    {
        if ((this.mediaEngine != null) && (this.mediaEngine.isReady()))
            this.mediaEngine.stopForeground();
    }

    /**
     * startMedia() sets this to true when media starts; this method changes it later, and only on
     * a bound engine.
     */
    public void setMicSeatStatus(boolean isOnMic)
    {
        BaseLogger.debug("lorlator-call", "setMyMicSeatStatus enable=" + isOnMic);
        if ((this.mediaEngine != null) && (this.mediaEngine.isReady()))
            this.mediaEngine.setOnMicStatus(isOnMic);
    }

    /**
     * Returns the engine's processAudio() result, or 0 when the engine is absent or unbound.
     */
    @Override
    public int applyAudioOption(final boolean first, final boolean second) {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            return this.mediaEngine.processAudio(first, second);
        }
        return 0;
    }

    /**
     * Nothing is loaded or played when the engine is not bound. When the file cannot be read,
     * loadRingToneFile() returns null and nothing plays. A file that did load stays cached under
     * its type for later calls.
     */
    public void playRingTone(final String filename, final RingToneType type,
            final YYMediaApi.CompletionListener listen, final boolean repeat) {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            byte[] rawData = this.ringToneCache.get(type);
            if (rawData == null) {
                rawData = this.loadRingToneFile(filename, type);
            }
            if (rawData != null) {
                this.mediaEngine.playRingtone(rawData, listen, repeat);
            }
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    /**
     * The next playRingTone() for each type reads its file again.
     */
    public void clearRingToneCache() {
        this.ringToneCache.clear();
    }

    /**
     * Reads from the app's private files via openFileInput() and drops the first 44 bytes, even
     * when they span several reads. Example: reads of 30 and then 100 bytes skip all 30, then 14
     * more, and keep 86. The result is cached by type, and on an IOException null is returned and
     * nothing is cached.
     */
    private byte[] loadRingToneFile(final String filename,
            final RingToneType type) {
        byte[] rawData = null;
        InputStream is = null;
        try {
            is = this.context.openFileInput(filename);
            final byte[] tmp = this.ringToneBuffer;
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            int offset = 0, c;
            while (true) {
                c = is.read(tmp, 0, tmp.length);
                if (c == -1) {
                    break;
                }
                // Skip the 44-byte file header.
                int writeOffset = 0;
                if (offset < 0x2c) {
                    final int rem = 0x2c - offset;
                    writeOffset = ((c <= rem) ? c : rem);
                    offset += writeOffset;
                }
                os.write(tmp, writeOffset, c - writeOffset);
            }
            os.flush();
            rawData = os.toByteArray();
            this.ringToneCache.put(type, rawData);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
        return rawData;
    }

    /**
     * This and the next three karaoke controls only log and return when the engine is absent or
     * not bound.
     */
    public void playKaraoke(final String msg) {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            this.mediaEngine.startKaraoke(msg);
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    public void pauseKaraoke() {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            this.mediaEngine.pauseKaraoke();
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    public void resumeKaraoke() {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            this.mediaEngine.resumeKaraoke();
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    public void stopKaraoke() {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            this.mediaEngine.stopKaraoke();
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    public void setKaraokeListener(final YYMediaApi.KaraokePlayerStatusListener listener) {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            this.mediaEngine.setKaraokePlayerStatusListener(listener);
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    /**
     * Both karaoke getters return 0 when the engine is not bound, in the units the engine uses.
     */
    public long getKaraokePosition() {
        long duration = 0L;
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            duration = this.mediaEngine.getKaraokePosition();
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
        return duration;
    }

    public long getKaraokeDuration() {
        long duration = 0L;
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            duration = this.mediaEngine.getKaraokeDuration();
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
        return duration;
    }

    /**
     * Returns 0 when the engine is not bound.
     */
    public int getKaraokeVolume() {
        int curVolume = 0;
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            curVolume = this.mediaEngine.getKaraokeVolume();
            BaseLogger.warn("lorlator-call", "getKaraokeVolume : volume = " + curVolume);
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
        return curVolume;
    }

    /**
     * The engine's minimum and maximum are only logged; vol is passed on without any range check.
     */
    public void setKaraokeVolume(int vol) {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            BaseLogger.warn(
                    "lorlator-call",
                    "setKaraoKeVolume : volume = " + vol + ", mMedia.getVolumnMin = "
                            + this.mediaEngine.getKaraokeMinVolume()
                            + ", mMedia.getVolumnMax = "
                            + this.mediaEngine.getKaraokeMaxVolume());
            this.mediaEngine.setKaraokeVolume(vol);
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    /**
     * Returns 0 when the engine is not bound. muteRecorder() saves this value as the volume that
     * unmuteRecorder() later restores.
     */
    public int getMicVolume() {
        int preVolume = 0;
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            preVolume = this.mediaEngine.getMicVolume();
            BaseLogger.warn("lorlator-call", "getMicVolume : volume = " + preVolume);
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
        return preVolume;
    }

    /**
     * Also stores vol in micVolumeCache. Example: setting the minimum mutes the mic and caches the
     * minimum, and a later unmuteRecorder() then applies 0 instead of the minimum.
     */
    public void setMicVolume(int vol) {
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            BaseLogger.warn("lorlator-call", "setMicVolume : volume = " + vol
                    + ", mMedia.getMicMin = " + this.mediaEngine.getMicMinVolume()
                    + ", mMedia.getMicMax = " + this.mediaEngine.getMicMaxVolume());
            this.mediaEngine.setMicVolume(vol);
            this.micVolumeCache = vol;
            // Setting the volume to getMicMinVolume() also mutes the mic, and any other value unmutes it.
            // isMicMuted makes sure the mute call is sent only when the state actually changes.
            if (vol == this.mediaEngine.getMicMinVolume()) {
                if (!this.isMicMuted) {
                    this.mediaEngine.setMicMuted(true);
                    this.isMicMuted = true;
                }
            } else if (this.isMicMuted) {
                this.mediaEngine.setMicMuted(false);
                this.isMicMuted = false;
            }
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    /**
     * Acts only on a bound engine and only when enable differs from the current mode, so passing
     * the current mode changes nothing. Turning karaoke on sets level 3 (except for the ",2"
     * network string) and processing B on. Turning it off sets level 1 and processing B off.
     */
    public void startKaraokeModel(boolean enable) {
        BaseLogger.warn("lorlator-call", "startKaraokeModel : karaoke = " + enable
                + ", mIsInKaralkeModel = " + this.isInKaraokeMode);
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            if (this.isInKaraokeMode != enable) {
                if (enable) {
                    // setSomeLevel(3) is skipped when the network type string is exactly ",2".
                    if (!",2".equals(FileUtil2.getNetworkTypeString(this.context))) {
                        this.mediaEngine.setSomeLevel(3);
                    }
                    this.mediaEngine.setAudioProcessingB(true);
                    BaseLogger.warn("lorlator-call", "startKaraokeModel : karaoke = "
                            + enable + ", mIsInKaralkeModel = "
                            + this.isInKaraokeMode + ", enable to aac");
                } else {
                    this.mediaEngine.setSomeLevel(1);
                    this.mediaEngine.setAudioProcessingB(false);
                    BaseLogger.warn("lorlator-call", "startKaraokeModel : karaoke = "
                            + enable + ", mIsInKaralkeModel = "
                            + this.isInKaraokeMode + ", enable to silk");
                }
                this.isInKaraokeMode = enable;
                // After the switch, the current mute state is applied again. A muted mic goes back
                // through muteRecorder(), and an unmuted one through unmuteRecorder(), which restores
                // micVolumeCache.
                this.enableKaraokeModel2(this.isInKaraokeMode);
                if (this.isMicMuted) {
                    this.muteRecorder();
                } else {
                    this.unmuteRecorder();
                }
            }
        } else {
            BaseLogger.debug("lorlator-call", "mMedia is not connect, return");
        }
    }

    /**
     * Changes the engine only when enable differs from isKaraokeEnabled. Near-end processing is
     * switched opposite to enable, and audio processing A is switched to enable.
     */
    public void enableKaraokeModel2(boolean enable) {
        BaseLogger.warn("lorlator-call", "enableKaraokeModel() : enable = " + enable);
        if (this.mediaEngine != null && this.mediaEngine.isReady()) {
            if (this.isKaraokeEnabled != enable) {
                BaseLogger.warn("lorlator-call", "enableKaraokeModel() : enable = "
                        + enable + ", mMedia.enableNearendAudioProcessing(!enable)");
                this.mediaEngine.enableNearendProcessing(!enable);
                this.isKaraokeEnabled = enable;
                this.mediaEngine.setAudioProcessingA(enable);
                BaseLogger.warn("lorlator-call", "enableKaraokeModel : enable = "
                        + enable + ", mIsInKaralkeModel = "
                        + this.isInKaraokeMode + ", mIsEnableKaraoke = "
                        + this.isKaraokeEnabled);
            }
        } else {
            BaseLogger.verbose("lorlator-call", "mMedia is not connect, return");
        }
    }

    /**
     * Tracks the last mode applied by startKaraokeModel(); resetState() clears it without any
     * engine call.
     */
    public boolean isInKaraokeMode() {
        return this.isInKaraokeMode;
    }

    /**
     * Tracks the last state applied by enableKaraokeModel2(); resetState() also clears it without
     * any engine call.
     */
    public boolean isKaraokeEnabled() {
        return this.isKaraokeEnabled;
    }

}
