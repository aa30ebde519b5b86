/*
 * Runs one call's audio and video through two engines, a YYMediaApi for voice and a YYVideo for
 * video, and keeps the per-call flags and counters they share. startCall creates the engines and
 * sets the video proxy. bindMediaServer and bindVideo register bind callbacks, and startVoiceMedia
 * configures and starts the voice engine. startMediaServer or joinChannel hand over server
 * addresses, with configVideo and startVideo bringing video up, and endCall releases both engines
 * and resets state. Most public methods act only when media is non-null and media.isReady() is
 * true, and engine status is posted to the handler given to the constructor.
 */
package sg.bigo.drarimex.sdk.call;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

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
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.network.proxy.ProxyInfo;
import sg.bigo.drarimex.sdk.outlet.CallStateListener;
import sg.bigo.drarimex.sdk.outlet.OutletMarker;
import sg.bigo.drarimex.sdk.proto.IpInfo;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.VideoQuality;

/**
 * Besides driving the engines, it answers the CallStateListener mic, speaker, recorder and audio
 * mode requests by forwarding them to the voice engine.
 */
public class MediaSdkManager implements OutletMarker, CallStateListener {
    /**
     * Voice engine. It is created by initMedia on each startCall and set back to null by
     * releaseMedia, which is why nearly every method checks it for null and for isReady() first.
     */
    YYMediaApi media;
    /**
     * Video engine. startCall creates it only for CallType.AUDIO_VIDEO; bindVideo creates it
     * lazily if it is still missing, and releaseVideo sets it back to null.
     */
    private YYVideo video;

    /**
     * Engine status callbacks are posted here by handleMediaConnectStatus and handleVideoStatus,
     * so the handler's thread processes them rather than the engine's calling thread.
     */
    private Handler handler;
    StatusListener listener;
    protected Context context;

    /**
     * The value 5 makes configAudioParam return early, and resetState restores it after each call.
     */
    private int peerNetworkType = 5;

    /**
     * The default 320x240 is passed to setPreferEncodeResolution in configVideo, and resetState
     * puts it back.
     */
    private int videoHeight = 240;
    private int videoWidth = 320;

    /**
     * Set by startCall. Both engines receive its negation, through media.setIsCaller and
     * video.setCaller.
     */
    boolean isCaller = false;
    boolean isCameraSwitching = false;
    boolean isCameraReady = false;
    private int videoRotation = 0;
    private boolean isStarted = false;
    private boolean isAudioEnabled = true;
    private boolean isMuted = false;
    private boolean isSpeakerOn = false;
    /**
     * Records that video capture has been asked for. enablePendingVideo sets it, configVideo
     * replays it after reconfiguring, and initVideo and resetState clear it.
     */
    private boolean pendingVideo = false;
    /**
     * Written by muteMic and setMicVolume, and read back by unmuteMic to restore the volume.
     */
    private int savedMicVolume;
    private GLSurfaceView localView = null;

    private boolean isInKaraokeMode = false;
    private boolean isKaraokeEnabled = false;

    /**
     * Kept in AtomicBoolean so reads and writes from other threads see current values. All three
     * flags are cleared per call, by resetState or by a new server session.
     */
    private AtomicBoolean isMediaStarted = new AtomicBoolean(false);
    private AtomicBoolean isVideoReady = new AtomicBoolean(false);

    public boolean isAecEnabled = false;
    public boolean isRecording = false;

    /**
     * The same listener instance is used to request focus in startVoiceMedia and to abandon it in
     * releaseMedia, so the abandon call matches the request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    /**
     * Replaced wholesale by saveMediaServerInfo, and read by startVideo to prepare the video
     * session.
     */
    CallMediaInfo mediaInfo = new CallMediaInfo();

    /**
     * Stops startVideo from preparing and connecting twice in one session, and gates the video
     * branch of onMediaServerUpdated. startMediaServer and joinChannel clear it.
     */
    private AtomicBoolean isVideoStarted = new AtomicBoolean(false);

    int retryCount = 0;
    int maxRetryCount = 10;

    /**
     * -1 means no camera of that facing was found. initCameras fills these once, in the
     * constructor.
     */
    private int frontCameraId = -1;
    private int backCameraId = -1;
    private int selectedCameraId = -1;
    private boolean hasCameraInfo = false;

    private int videoSentCount = 0;
    private int videoRecvCount = 0;
    private long lastVideoTime = 0L;
    private long lastAudioTime = 0L;
    boolean isVideoConfigured = false;

    /**
     * Snapshots taken at release time: media.getStat5() plus getStat4() for audio, and bytes
     * received plus sent for video. Both are zeroed when a new server session starts.
     */
    private int lastSentPackets = 0;
    private int lastVideoPackets = 0;

    /**
     * Only the camera query runs here. The engines do not exist until startCall, so engine methods
     * before that find media null.
     */
    public MediaSdkManager(Context context, Handler handler, StatusListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        initCameras();
    }

    /**
     * Receives engine state reports, together with whether this side is the caller.
     */
    public interface StatusListener {
        void onStateDetail(boolean isCaller, int state, int result);

        void onState(boolean isCaller, int state);

    }

    /**
     * Returns every per-call field to its start value so the next call begins clean. The camera
     * choice again prefers the front camera, as initCameras does. If neither camera id was found,
     * selectedCameraId keeps whatever it held before.
     */
    private void resetState() {
        isCaller = false;
        peerNetworkType = 5;
        videoHeight = 240;
        videoWidth = 320;
        videoRotation = 0;
        retryCount = 0;
        maxRetryCount = 10;
        isCameraSwitching = false;
        isCameraReady = false;
        isMuted = false;
        isSpeakerOn = false;
        isVideoConfigured = false;
        pendingVideo = false;
        isMediaStarted.set(false);
        isVideoReady.set(false);
        localView = null;
        if (frontCameraId != -1) {
            selectedCameraId = frontCameraId;
        } else if (backCameraId != -1) {
            selectedCameraId = backCameraId;
        }
        isAecEnabled = false;
        isRecording = false;
        isInKaraokeMode = false;
        isKaraokeEnabled = false;
    }

    public YYMediaApi getMedia() {
        return media;
    }

    /**
     * Must run before any bind or start method, because those dereference the engines it creates.
     * A missing or unreachable proxy service is logged and treated as no proxy.
     */
    public void startCall(boolean isCaller, CallType callType) {
        this.isCaller = isCaller;
        initMedia();
        ProxyInfo proxyInfo = null;
        try {
            proxyInfo = ConfigServiceProxy.getProxyInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The video proxy is set through YYVideo's static methods here, while the voice proxy is
        // set on the media instance later, in startVoiceMedia.
        if (callType == CallType.AUDIO_VIDEO) {
            initVideo();
            if (proxyInfo != null) {
                YYVideo.setProxyInfo(true, proxyInfo.getProxyIp(), proxyInfo.getProxyPort());
                YYVideo.setProxyAuthName(true, proxyInfo.getUserName(), proxyInfo.getPassword());
            } else {
                YYVideo.setProxyInfo(false, 0, (short) 0);
            }
        }
    }

    /**
     * Releases media before video, then resets flags, so releaseVideo can still read the video
     * counters into lastVideoPackets before the engine is dropped.
     */
    public void endCall() {
        releaseMedia();
        releaseVideo();
        resetState();
    }

    /**
     * Only acts when media exists and media.isReady() is true.
     */
    public void pauseMedia() {
        if ((media != null) && media.isReady()) {
            media.pauseMedia();
        }
    }

    public boolean isMediaStarted() {
        return isMediaStarted.get();
    }

    /**
     * Only sets the flag. resetState is the one shown place that clears it.
     */
    public void markMediaStarted() {
        isMediaStarted.set(true);
    }

    /**
     * Returns false when media is null or when any configuration step throws. Steps done before an
     * exception stay applied, and the audio focus requested before the try stays held until
     * releaseMedia abandons it.
     */
    public boolean startVoiceMedia(boolean isVoipCall) {
        if (media == null) {
            AppLog.w("lorlator-call-xhalo", "mMedia=" + media);
            return false;
        }

        boolean success = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // requestAudioFocus needs API level 8, so on older devices the call is skipped and setup
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            int ret = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            AppLog.i("lorlator-call-xhalo", "#### request audio focus for voice call, ret=" + ret);
        }

        try {
            // If the speakerphone is on but this class did not turn it on, disableSpeaker turns it off
            // before the audio session is set up.
            if (!isSpeakerOn && am.isSpeakerphoneOn()) {
                disableSpeaker();
            }

            // Created with this manager so the engine's readiness reports come back to it.
            MediaStatusListener msl = new MediaStatusListener(this);

            ProxyInfo proxyInfo = null;
            try {
                proxyInfo = ConfigServiceProxy.getProxyInfo();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            // The proxy service is asked again here, so a change since startCall is picked up for
            // the voice engine.
            if (proxyInfo != null) {
                media.setProxyInfo(true, proxyInfo.getProxyIp(), proxyInfo.getProxyPort());
                media.setProxyAuth(true, proxyInfo.getUserName(), proxyInfo.getPassword());
            } else {
                media.setProxyInfo(false, 0, (short) 0);
            }

            media.setMediaReadyListener(msl);
            media.setBufferSize(1200, 400);
            media.enableAgc(true, 255);
            media.enableNearendProcessing(true);
            media.setVadConfig(200, 8000);
            media.setPeerAliveCheckInterval(5000);
            media.setVolumeLevel(80);

            // Devices whose Build.MODEL is listed in YYMediaApi.mi2Models get the stereo player,
            // and all others keep the engine default.
            if (YYMediaApi.mi2Models.contains(android.os.Build.MODEL)) {
                // use stereo player
                AppLog.v("lorlator-call-xhalo", "[audiosdk]use stereo player.");
                media.setStereoPlayer(true);
            }

            // Nothing later in this method clears this engine mute. unmuteMic, setMicVolume and
            // setKaraokeMode are the shown methods that call setMicMuted(false).
            media.setMicMuted(true);

            // setFlagPair is called again near the end with (isVoipCall, false), so for non-VoIP
            // calls the pair is set twice.
            if (!isVoipCall) {
                media.enableVoipCall(false);
                media.setFlagPair(false, true);
            } else {
                media.enableVoipCall(true);
            }

            if (!isCaller) { // if we are the callee
                media.enableAudioAux(true);
            }

            // This local shadows the field and reads the real speakerphone state, after
            // disableSpeaker may have turned it off above, so AEC matches the actual route.
            boolean isSpeakerOn = am.isSpeakerphoneOn();

            media.enableAec(isSpeakerOn);

            AppLog.i("lorlator-call-xhalo", "[audiosdk]startMedia, enable AEC:" + isSpeakerOn);

            // updateAecMode only logs when media.isReady() is false. If the engine is already
            // ready here, it picks the AECM routing mode from the current audio route.
            media.resetAudio();
            updateAecMode();
            
            media.setOnMicStatus(true);
            media.setPlayerMuted(false);

            media.setDebugMode(!DebugFlags.isRelease || DebugFlags.isDebug);
            YYMediaApi.setJitterDebugMode(!DebugFlags.isRelease || DebugFlags.isDebug);

            media.setIsCaller(!isCaller);
            media.enableAudioLoop(false);

            media.setFlagPair(isVoipCall, false);
            // Subclass hook that runs after all settings and before startMedia, so an override can
            // adjust the engine before audio begins.
            onMediaCreated(media);
            media.startMedia();

            // Recording begins only after startMedia, and releaseMedia undoes the two in reverse
            // with stopRecord before stopMedia.
            media.startRecord();

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Does nothing but log when video is null. On an exception, the settings applied before it
     * stay in place and the rest are skipped.
     */
    public void configVideo() {
        if (video == null) {
            AppLog.w("lorlator-call-xhalo", "mVideo is null");
        } else {
            try {
                video.setCodeRateRange(1000, 1000000);
                video.setInitCodeRate(100000);
                video.onCodeRateChanged(0);
                
                video.setPreferEncodeResolution(videoWidth, videoHeight);
                
                video.setPeerDecoderConfig(videoRotation);
                // The camera index 0 set here is replaced by selectedCameraId below, so the final
                // index is the chosen camera, or -1 if none was found.
                video.setCameraIndex(0);
                video.enableP2pPunch(true);
                video.setSwapChroma(true);
                video.enableVideoInterleave(true);

                video.setCameraIndex(selectedCameraId);
                configVideoResolution();

                // Continuous video focus needs API level 9, and older devices fall back to auto
                // focus.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    video.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else {
                    video.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                video.setStatusListener(new VideoStatusChangeListener(this));
                
                video.setCaller(!isCaller);
                video.enableP2pInServer(true);
                video.updateCongestionControl(true);
                video.enableModifiedCongestionControl(true);
                video.enableDebug(!DebugFlags.isRelease);
                video.setReserved(1);

                // Resets per-configuration counters, and isVideoConfigured, each time video is
                // configured.
                videoSentCount = 0;
                videoRecvCount = 0;
                lastVideoTime = 0;
                lastAudioTime = 0;
                isVideoConfigured = false;

                // Replays a capture request made before configuration so it still takes effect now
                // that the engine is set up.
                if (pendingVideo) {
                    enablePendingVideo();
                }
            } catch (Exception ex) {
                AppLog.i("lorlator-call-xhalo", "config video throws exception", ex);
            }
        }
    }

    /**
     * media must already exist, because bindMedia calls media.setServiceListener without a null
     * check. The callback carries sid and callType for when the bind completes.
     */
    public void bindMediaServer(int sid, CallType callType) {
        AppLog.d("lorlator-call-xhalo", "bindMSSDK calltype = " + callType + " SSrcId = " + sid);
        bindMedia(new CallBindCallback(this, sid, callType));
    }

    /**
     * msInfo must be non-null: saveMediaServerInfo reads its fields before startMediaSession runs
     * its own validation. Counters and the video-started flag are reset first so each session
     * starts fresh.
     */
    public boolean startMediaServer(int sid, PYYMediaServerInfo msInfo, CallType callType,
            boolean isVoipCall, boolean isTouch) {
        AppLog.d("lorlator-call-xhalo", "startMSSDK isVoipCall(" + isVoipCall + ") enableVideo("
                + isTouch + ")");
        lastSentPackets = 0;
        lastVideoPackets = 0;
        isVideoStarted.set(false);
        saveMediaServerInfo(sid, msInfo);

        boolean success = startMediaSession(sid, msInfo, isVoipCall);
        // Video starts only when audio started, the call is AUDIO_VIDEO, it is not VoIP, and
        // isTouch is true. For example, a VoIP video call gets audio only from this method.
        if (success && (callType == CallType.AUDIO_VIDEO) && !isVoipCall && isTouch) {
            startVideo();
        }
        return success;
    }

    /**
     * A null or incomplete msInfo is rejected, and so is sid 0.
     */
    public boolean joinChannel(int sid, PYYMediaServerInfo msInfo) {
        lastSentPackets = 0;
        lastVideoPackets = 0;
        isVideoStarted.set(false);
        // Unlike startMediaServer, this tolerates a null msInfo: it skips saving and then fails
        // the validation below.
        if (msInfo != null) {
            saveMediaServerInfo(sid, msInfo);
        }

        if (media == null) {
            AppLog.w("lorlator-call-xhalo", "joinChannel mMedia=" + media);
            return false;
        }
        if (msInfo == null || msInfo.mMediaProxyInfo == null ||
                msInfo.mCookie == null || sid == 0) {
            AppLog.i("lorlator-call-xhalo", "joinChannel invalid msinfo" + msInfo);
            return false;
        }

        try {
            ArrayList<MediaIpInfo> ips = toMediaIpList(msInfo.mMediaProxyInfo);

            AppLog.d("lorlator-call-xhalo", "MeidaService mSrcId:" + msInfo.mSrcId + " mSid:" + sid);
            AppLog.d("lorlator-call-xhalo", "msinfo.mCookielen:" + msInfo.mCookie.length);
            for (int i = 0; i < ips.size(); i++) {
                AppLog.d("lorlator-call-xhalo", "MeidaService i:" + i + " ipinfo:" + ips.get(i).toDebugString());
            }

            // sid is passed for both id arguments of media.joinChannel.
            media.joinChannel(sid, sid, msInfo.mTimestamp, ips);
            // These timing fields are zeroed on each successful join, as startMediaSession does
            // after connect.
            lastServerTime = 0;
            lastMediaTime = 0;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces media with a new engine on every call. The output directory is set even if the
     * folder could not be created, because a failure there is only logged.
     */
    private void initMedia() {
        AppLog.d("lorlator-call-xhalo", "initMedia");
        media = new YYMediaApi(context);
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "sg.bigo.xhalo.weihui");
            if (!dir.exists()) {
                // The return value of mkdir is ignored, so a failed creation shows up only later,
                // inside the engine.
                dir.mkdir();
            }
        } catch (Exception ex) {
            AppLog.i("lorlator-call-xhalo", "create folder throws exception", ex);
        }

        media.setFileOutputDir(0, new File(Environment.getExternalStorageDirectory(), "sg.bigo.xhalo.weihui").getPath());
    }

    /**
     * Reports whether an engine bind succeeded.
     */
    interface BindCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * The bind result reaches the callback through MediaBindCallback, which the engine calls when
     * its service connects.
     */
    private void bindMedia(final BindCallback callback) {
        AppLog.d("lorlator-call-xhalo", "bindMedia");
        media.setServiceListener(new MediaBindCallback(this, callback));
    }

    private void initVideo() {
        AppLog.d("lorlator-call-xhalo", "initVideo");
        video = new YYVideo(context);
        pendingVideo = false;
    }

    /**
     * If video is missing it is created here, which also clears pendingVideo, before the session
     * is started with the wrapped callback.
     */
    void bindVideo(final BindCallback callback) {
        AppLog.d("lorlator-call-xhalo", "bindVideo");
        if (video == null) {
            AppLog.w("lorlator-call-xhalo", "bind video but mVideo is not inited");
            initVideo();
        }
        video.startSession(new VideoBindCallback(this, callback));
    }

    @SuppressLint("NewApi")
    private boolean startMediaSession(int seq, PYYMediaServerInfo msInfo, boolean isVoipCall) {
        if (media == null) {
            AppLog.w("lorlator-call-xhalo", "mMedia=" + media);
            return false;
        }

        boolean success = false;
        try {
            if (msInfo == null || msInfo.mMediaProxyInfo == null ||
                    msInfo.mCookie == null || seq == 0) {
                AppLog.i("lorlator-call-xhalo", "invalid msinfo" + msInfo);
                return false;
            }

            media.prepare(msInfo.mSrcId, seq, seq, msInfo.mCookie, msInfo.mTimestamp,
                    220090707);

            // Server addresses come from mMediaProxyInfo, with each entry converted by
            // toMediaIpList.
            ArrayList<MediaIpInfo> ips = toMediaIpList(msInfo.mMediaProxyInfo);

            AppLog.d("lorlator-call-xhalo", "MeidaService mSrcId:" + msInfo.mSrcId + " mSid:" + seq);
            AppLog.d("lorlator-call-xhalo", "msinfo.mCookielen:" + msInfo.mCookie.length);
            for (int i = 0; i < ips.size(); i++) {
                AppLog.d("lorlator-call-xhalo", "MeidaService i:" + i + " ipinfo:" + ips.get(i).toDebugString());
            }

            setKaraokeMode(isInKaraokeMode);
            media.updateMediaServers(305, ips);

            media.connect();
            lastServerTime = 0;
            lastMediaTime = 0;

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Empty by default. Subclasses override it to change media before startVoiceMedia calls
     * startMedia.
     */
    protected void onMediaCreated(YYMediaApi media) {

    }

    @SuppressLint("NewApi")
    private boolean releaseMedia() {
        isStarted = false;
        isAudioEnabled = true;
        try {
            if (media != null) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                am.setSpeakerphoneOn(false);

                if (media.isReady()) {
                    // Read before stopMedia and disconnect, while the engine still holds the
                    // session's counts.
                    lastSentPackets = media.getStat5() + media.getStat4();

                    media.enablePeerAliveCheck(false);
                    media.enableAudioAux(false);
                    media.setMediaReadyListener((YYMediaApi.MediaReadyListener) null);
                    media.setSpeakerChangeListener((YYMediaApi.SpeakerChangeListener) null);
                    media.enableAgc(false, 0);
                    media.setSoundTouchEffect(false, 0.0F);
                    media.stopRecord();
                    AppLog.i("lorlator-call-xhalo", "[call-control]stopRecord.");
                    media.stopMedia();
                    media.disconnect();
                }

                media.release();
                media = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // abandonAudioFocus, like requestAudioFocus, needs API level 8.
                    int ret = am.abandonAudioFocus(audioFocusListener);
                    AppLog.i("lorlator-call-xhalo", "#### abandon audio focus, ret=" + ret);
                }
                // LogCleaner is posted to the shared ThreadHandlers handler, not to the call's
                // handler, so the cleanup runs apart from status handling.
                Handler handler = ThreadHandlers.getHandler();
                handler.post(new LogCleaner(this));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds a new CallMediaInfo each time, keeping the cookie array and address vectors by
     * reference. audioIps receives msInfo.mVideoProxyInfo, which is the list startVideo later
     * sends to the video engine.
     */
    private void saveMediaServerInfo(int sid, PYYMediaServerInfo msInfo) {
        mediaInfo = new CallMediaInfo();
        mediaInfo.sid = sid;
        mediaInfo.srcId = msInfo.mSrcId;
        mediaInfo.pipUid = msInfo.mPipUid;
        mediaInfo.cookie = msInfo.mCookie;
        mediaInfo.timestamp = msInfo.mTimestamp;
        mediaInfo.videoIps = msInfo.mMediaProxyInfo;
        mediaInfo.audioIps = msInfo.mVideoProxyInfo;
    }

    /**
     * Returns false when video is missing, no server info was saved, or video already started in
     * this session. The same log text covers all of these cases.
     */
    public boolean startVideo() {
        if (video == null || mediaInfo == null || mediaInfo.audioIps == null || isVideoStarted.get()) {
            AppLog.w("lorlator-call-xhalo", "mVideo is null");
            return false;
        }

        AppLog.d("lorlator-call-xhalo", "startVideo");
        try {
            // The addresses come from mediaInfo.audioIps, filled from mVideoProxyInfo, and are
            // converted to RegetRequest entries.
            ArrayList<RegetRequest> requests = toVideoIpList(mediaInfo.audioIps);
            video.prepareCall(mediaInfo.srcId, mediaInfo.sid, mediaInfo.srcId, mediaInfo.pipUid,
                    mediaInfo.timestamp, mediaInfo.cookie);
            video.prepareSession(1201, requests);

            video.setPeerDecoderConfig(videoRotation);
            video.connect();
            // Set only after connect returns, so a throw leaves the flag false and a later call
            // may retry.
            isVideoStarted.set(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false when video is null or a step throws. isVideoStarted is not cleared here;
     * startMediaServer and joinChannel clear it.
     */
    private boolean releaseVideo() {
        try {
            if (video != null) {
                lastVideoPackets = video.getBytesReceived() + video.getBytesSent();

                video.setStatusListener((YYVideo.StatusListener) null);
                video.pauseCapture();
                video.releaseResources();
                video = null;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Makes no null check, so media must exist. With the peer on type 1 or 3 and this device also
     * on 1 or 3, media.setJitterMinDelay gets 20. Every other pair gets 30.
     */
    public void adjustBitrate() {
        int myNetType = NetworkUtil.getNetworkClass(context);
        if (((peerNetworkType == 3) || (peerNetworkType == 1))) {
            if (((myNetType == 3) || (myNetType == 1))) {
                    media.setJitterMinDelay(20);
            } else {
                    media.setJitterMinDelay(30);
            }
        } else {
          media.setJitterMinDelay(30);
        }
        // Multi-frame mode is enabled whatever the network types are.
        media.enableMultiFrame(true);
    }

    /**
     * Like the next two setters, this calls media without a null check, so it must only be used
     * while media exists.
     */
    public void setSpeakerChangeListener(YYMediaApi.SpeakerChangeListener listener) {
        media.setSpeakerChangeListener(listener);
    }

    public void setLocalSpeakChangeListener(YYMediaApi.LocalSpeakChangeListener listener) {
        media.setLocalSpeakChangeListener(listener);

    }

    public void setProgressListener(YYMediaApi.ProgressListener listener) {
        media.setProgressListener(listener);
    }

    /**
     * Posts rather than handling in place, so the state change is processed on the handler's
     * thread.
     */
    void handleMediaConnectStatus(final int main) {
        handler.post(new MediaStatusHandler(this, main));
    }

    void handleVideoStatus(final int state) {
        handler.post(new VideoStatusHandler(this, state));
    }

    /**
     * Produces one MediaIpInfo per IpInfo in the same order, copying each port list into a new
     * list with each port cast to int. An empty vector gives an empty list, and a null vector
     * throws.
     */
    private ArrayList<MediaIpInfo> toMediaIpList(Vector<IpInfo> infoList) {
        ArrayList<MediaIpInfo> mediaInfoList = new ArrayList<MediaIpInfo>();
        for (IpInfo info : infoList) {
            MediaIpInfo mediaInfo = new MediaIpInfo();
            List<Integer> tcpPorts = new ArrayList<Integer>();
            List<Integer> udpPorts = new ArrayList<Integer>();
            int tcpCount = info.tcpPorts.size();
            int udpCount = info.udpPorts.size();
            for (int i = 0; i < tcpCount; i++) {
                tcpPorts.add((int) info.tcpPorts.get(i));
            }
            for (int i = 0; i < udpCount; i++) {
                udpPorts.add((int) info.udpPorts.get(i));
            }
            mediaInfo.setIp(info.ip);
            mediaInfo.setTcpPorts(tcpPorts);
            mediaInfo.setUdpPorts(udpPorts);
            mediaInfoList.add(mediaInfo);
        }
        return mediaInfoList;
    }

    /**
     * Speakerphone takes priority: with the speaker on and a wired headset plugged in, mode 3 is
     * chosen. A headset or Bluetooth A2DP route gives 0, and the earpiece otherwise gives 1.
     */
    public void updateAecMode() {
        if ((media != null) && media.isReady()) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am.isSpeakerphoneOn()) {
                media.setAecMRoutingMode(3);
                AppLog.i("lorlator-call-xhalo", "[call_control]set AECM mode=3 for speaker");
            } else if (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn()) {
                media.setAecMRoutingMode(0);
                AppLog.i("lorlator-call-xhalo", "[call_control]set AECM mode=0 for headset");
            } else {
                media.setAecMRoutingMode(1);
                AppLog.i("lorlator-call-xhalo", "[call_control]set AECM mode=1 for earphone");
            }
        } else {
            AppLog.w("lorlator-call-xhalo", "mMedia = null");
        }
    }

    /**
     * Same conversion as toMediaIpList, but into RegetRequest: the ip becomes the type id, the TCP
     * ports the primary ids and the UDP ports the secondary ids.
     */
    private ArrayList<RegetRequest> toVideoIpList(Vector<IpInfo> infoList) {
        ArrayList<RegetRequest> videoInfoList = new ArrayList<RegetRequest>();
        for (IpInfo info : infoList) {
            RegetRequest request = new RegetRequest();
            List<Integer> tcpPorts = new ArrayList<Integer>();
            List<Integer> udpPorts = new ArrayList<Integer>();
            int tcpCount = info.tcpPorts.size();
            int udpCount = info.udpPorts.size();
            for (int i = 0; i < tcpCount; i++) {
                tcpPorts.add((int) info.tcpPorts.get(i));
            }
            for (int i = 0; i < udpCount; i++) {
                udpPorts.add((int) info.udpPorts.get(i));
            }
            request.setTypeId(info.ip);
            request.setPrimaryIds(tcpPorts);
            request.setSecondaryIds(udpPorts);
            videoInfoList.add(request);
        }
        return videoInfoList;
    }

    /**
     * Stops early when media is null, the peer type is still 5, the engine is not ready, or this
     * device's type string is empty. For example, right after resetState the peer type is 5, so
     * nothing is sent.
     */
    public void configAudioParam() {
        if (media == null || peerNetworkType == 5) {
            AppLog.v("lorlator-call-xhalo", "[configAudioParam]YYMedia/PeerNetworkType not available.");
            return;
        }
        if (!media.isReady()) {
            AppLog.v("lorlator-call-xhalo", "[configAudioParam]YYMedia not bind.");
            return;
        }
        String myNetTypeStr = NetworkUtil.getNetTypeString(context);
        if (myNetTypeStr.equals("")) {
            AppLog.v("lorlator-call-xhalo", "[configAudioParam]my network type not available.");
            return;
        }
        // Both sides' network types go to the engine as numbers, with this device's type converted
        // from its string form.
        int myNetType = NetworkUtil.toNetType(myNetTypeStr);
        int peerNetType = peerNetworkType;
        media.setNetType(myNetType, peerNetType);
        AppLog.i("lorlator-call-xhalo", "[configAudioParam]my net:" + myNetTypeStr + ", peer net:"
                + peerNetworkType);

        setKaraokeMode(isInKaraokeMode);
    }

    /**
     * msInfo must be non-null, because both branches read its fields. Audio servers update only
     * when the engine is ready and the list is non-empty, and video servers update only after
     * startVideo has connected.
     */
    public void onMediaServerUpdated(int sid, PYYMediaServerInfo msInfo) {
        AppLog.d("lorlator-call-xhalo", "CallController.handleRegetMSRes");
        if ((media != null) && media.isReady() && (msInfo.mMediaProxyInfo != null)
                && (msInfo.mMediaProxyInfo.size() > 0)) {
            ArrayList<MediaIpInfo> ips = toMediaIpList(msInfo.mMediaProxyInfo);
            media.updateMediaServers(301, ips);
        }

        if ((video != null) && (msInfo.mVideoProxyInfo != null)
                && msInfo.mVideoProxyInfo.size() > 0 && isVideoStarted.get()) {
            // Video servers come from mVideoProxyInfo and are converted by toVideoIpList.
            ArrayList<RegetRequest> ips = toVideoIpList(msInfo.mVideoProxyInfo);
            video.handleRegetResponse(ips);
        }
    }

    /**
     * CPU figures are loaded lazily the first time. One core gives 320x240 up to maxCpuFreq
     * 1000000 and 480x360 above that. Two cores give 480x360 up to 1500000 and 640x480 above that,
     * so 1500001 gets 640x480. Three or more cores choose 1280x720 or 640x480 from video.isHardwareEncodeSupported().
     */
    private void configVideoResolution() {
        if (video == null) {
            return;
        }

        // A core count of zero or less means the CPU figures were never loaded.
        if (VideoQuality.coreCount <= 0) {
            VideoQuality.load();
        }

        if (VideoQuality.coreCount <= 1) {
            if (VideoQuality.maxCpuFreq <= 1000000) {
                video.setMaxResolution(320, 240);
            } else {
                video.setMaxResolution(480, 360);
            }
        } else if (VideoQuality.coreCount == 2) {
            if (VideoQuality.maxCpuFreq <= 1500000) {
                video.setMaxResolution(480, 360);
            } else {
                video.setMaxResolution(640, 480);
            }
        } else {
            if (video.isHardwareEncodeSupported()) {
                video.setMaxResolution(1280, 720);
            } else {
                video.setMaxResolution(640, 480);
            }
        }
        // Resolution mode 2 is applied after every branch, whatever cap was chosen.
        video.setResolutionMode(2);
    }

    /**
     * The request is recorded even when video cannot resume yet. configVideo replays it, and
     * capture resumes only once video exists and isVideoReady is true.
     */
    public void enablePendingVideo() {
        pendingVideo = true;
        if ((video != null) && isVideoReady.get()) {
            video.resumeCapture();
        }
    }

    /**
     * The field is set first, so startVoiceMedia can tell a speakerphone this class turned on from
     * one turned on elsewhere. AEC is refreshed from the state read back from AudioManager, and
     * only while the engine is ready.
     */
    private void setSpeakerOn(boolean on) {
        isSpeakerOn = on;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setSpeakerphoneOn(on);
        if (media != null && media.isReady()) {
            boolean isSpeakerOn = am.isSpeakerphoneOn();
            media.enableAec(isSpeakerOn);
            media.resetAudio();
            updateAecMode();
        }
    }

    @Override
    public void disableSpeaker() {
        setSpeakerOn(false);
    }

    @Override
    public void enableSpeaker() {
        setSpeakerOn(true);
    }

    /**
     * When the engine is not ready nothing happens, and isMuted stays unchanged.
     */
    @Override
    public void muteMic() {
        if (media != null && media.isReady()) {
            // The current mic volume is saved before it is lowered to media.getMicMinVolume(), so
            // unmuteMic can restore it.
            savedMicVolume = getMicVolume();
            media.setMicVolume(media.getMicMinVolume());
            
            // Both branches set isMuted. Only the argument passed to media.setMicMuted differs with
            // karaoke mode.
            if (isInKaraokeMode) {
                media.setMicMuted(false);
                isMuted = true;
                AppLog.e("lorlator-call-xhalo", "muteAudio : mMemVoiceVolumn = " + savedMicVolume
                        + ", mIsInKaraokeMode = " + isInKaraokeMode);
                AppLog.e("JORDAN", "muteAudio : mMemVoiceVolumn = " + savedMicVolume
                        + ", mIsInKaraokeMode = " + isInKaraokeMode);
            } else {
                media.setMicMuted(true);
                isMuted = true;
                AppLog.e("lorlator-call-xhalo", "muteAudio : mIsInKaraokeMode = " + isInKaraokeMode);
                AppLog.e("JORDAN", "muteAudio : mIsInKaraokeMode = " + isInKaraokeMode);
            }
        }
    }

    @Override
    public void unmuteMic() {
        if ((media != null) && media.isReady()) {
            AppLog.e("lorlator-call-xhalo", "unmuteAudio : mMemVoiceVolumn = " + savedMicVolume
                    + ", mIsInKaraokeMode = " + isInKaraokeMode);
            AppLog.e("JORDAN", "unmuteAudio : mMemVoiceVolumn = " + savedMicVolume
                    + ", mIsInKaraokeMode = " + isInKaraokeMode);
            // If the saved volume equals the value media.getMicMinVolume() returns, it is set to 0 before being
            // restored below, so resuming never restores that value.
            if (savedMicVolume == media.getMicMinVolume()) {
                savedMicVolume = 0;
            }

            AppLog.e("JORDAN", "unmuteAudio : after update mMemVoiceVolumn = " + savedMicVolume
                    + ", mIsInKaraokeMode = " + isInKaraokeMode);

            media.setMicVolume(savedMicVolume);
            media.setMicMuted(false);
            isMuted = false;
        }
    }

    @Override
    public boolean isRecorderMuted() {
        return isMuted;
    }

    @Override
    public void muteRecorder() {
        if ((media != null) && media.isReady()) {
            media.enableVoipCall(true);
        }
    }

    @Override
    public void unmuteRecorder() {
        if ((media != null) && media.isReady()) {
            media.enableVoipCall(false);
        }
    }

    /**
     * For each facing, the last matching index wins. For example, cameras 0 back, 1 front and 2
     * back give front 1 and back 2. Below API level 9 only back camera 0 is assumed. If the query
     * throws, hasCameraInfo is false and any ids found before the throw are kept.
     */
    private void initCameras() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                int numberOfCameras = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraId = i;
                    } else {
                        backCameraId = i;
                    }
                }
            } else {
                backCameraId = 0;
            }
            hasCameraInfo = true;
        } catch (Exception e) {
            AppLog.e("lorlator-call-xhalo", "[MediaSdkMgr]failed to get camera info",
                    e);
            hasCameraInfo = false;
        }

        // The front camera is preferred, with the back camera used only when no front camera was
        // found.
        if (frontCameraId != -1) {
            selectedCameraId = frontCameraId;
        } else if (backCameraId != -1) {
            selectedCameraId = backCameraId;
        }
    }

    /**
     * Returns 0 whenever media is missing or media.isReady() is false.
     */
    @Override
    public int setAudioMode(boolean isCaller, boolean isVideoCall) {
        if ((media != null) && media.isReady()) {
            return media.processAudio(isCaller, isVideoCall);
        } else {
            return 0;
        }
    }

    /**
     * Used as the cache key, so each type holds at most one tone.
     */
    public enum RingToneType {
        JOIN, LEAVE, FINISHED, SORRY, RINGEND, RINGBACK, ALERTING, SWITCH_ROOM, RING_ONCE
    }

    /**
     * Keyed by type only. A later call with a different file name but the same type plays the
     * cached bytes until clearRingToneCache runs.
     */
    private HashMap<RingToneType, byte[]> ringToneCache = new HashMap<RingToneType, byte[]>();
    /**
     * One 10240-byte read buffer, reused by every loadRingTone call.
     */
    private byte[] ringToneBuffer = new byte[1024 * 10];

    /**
     * Loads and caches on first use. If loading fails, bytes is null and nothing plays, with no
     * log. Without a ready engine it only logs.
     */
    public void playRingTone(String audio, RingToneType type, YYMediaApi.CompletionListener listener,
            boolean isPlayOnActivityStart) {
        if ((media != null) && media.isReady()) {
            byte[] bytes = ringToneCache.get(type);
            if (bytes == null) {
                bytes = loadRingTone(audio, type);
            }

            if (bytes != null) {
                YYMediaApi call = media;
                call.playRingtone(bytes, listener, isPlayOnActivityStart);
            }
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    public void clearRingToneCache() {
        ringToneCache.clear();
    }

    /**
     * Reads the named file from the app's private files through openFileInput and drops its first
     * 44 bytes. It caches and returns the rest, or returns null and caches nothing on an
     * IOException.
     */
    private byte[] loadRingTone(String audio, RingToneType type) {
        InputStream is = null;
        byte[] data = null;

        try {
            is = context.openFileInput(audio);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int skipped = 0;
            int readLen = 0;

            while ((readLen = is.read(ringToneBuffer, 0, ringToneBuffer.length)) != -1) {
                // skip the first 44 bytes (wav header) of the file
                int offset = 0;
                // The header skip can span reads. For example, a first read of 30 bytes gives
                // offset 30 and writes 0 bytes, and the next read gives offset 14. A full first
                // read of 10240 writes 10196. A file under 44 bytes yields an empty array, which
                // is cached.
                if (skipped < 44) {
                    offset = 44 - skipped;
                    if (readLen <= offset) {
                        offset = readLen;
                    }
                    skipped += offset;
                }

                baos.write(ringToneBuffer, offset, readLen - offset);
            }

            baos.flush();
            data = baos.toByteArray();
            ringToneCache.put(type, data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * The string is handed to media.startKaraoke unchanged.
     */
    public void playFile(String data) {
        if ((media != null) && media.isReady()) {
            media.startKaraoke(data);
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    public void pauseAudio() {
        if ((media != null) && media.isReady()) {
            media.pauseKaraoke();
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    public void resumeAudio() {
        if ((media != null) && media.isReady()) {
            media.resumeKaraoke();
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    public void stopVoice() {
        if ((media != null) && media.isReady()) {
            media.stopKaraoke();
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    public void setKaraokePlayerStatusListener(YYMediaApi.KaraokePlayerStatusListener listener) {
        if ((media != null) && media.isReady()) {
            AppLog.e("JORDAN", "setKaraokePlayerStatusListener : listener = " + listener);
            media.setKaraokePlayerStatusListener(listener);
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    /**
     * Returns 0 when the engine is not ready, which callers cannot tell apart from a real position
     * of 0. getPlaybackDuration, getKaraokeVolume and getMicVolume work the same way.
     */
    public long getPlaybackPosition() {
        long playbackPosition = 0;
        if ((media != null) && media.isReady()) {
            playbackPosition = media.getKaraokePosition();
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }

        return playbackPosition;
    }

    public long getPlaybackDuration() {
        long playbackDuration = 0;
        if ((media != null) && media.isReady()) {
            playbackDuration = media.getKaraokeDuration();
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }

        return playbackDuration;
    }

    public int getKaraokeVolume() {
        int volume = 0;
        if ((media != null) && media.isReady()) {
            volume = media.getKaraokeVolume();
            AppLog.e("JORDAN", "getKaraokeVolume : volume = " + volume);
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }

        return volume;
    }

    public void setKaraokeVolume(int volume) {
        if ((media != null) && media.isReady()) {
            AppLog.e("JORDAN", "setKaraoKeVolume : volume = " + volume
                    + ", mMedia.getVolumnMin = " + media.getKaraokeMinVolume()
                    + ", mMedia.getVolumnMax = " + media.getKaraokeMaxVolume());
            media.setKaraokeVolume(volume);
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    public int getMicVolume() {
        int volume = 0;
        if ((media != null) && media.isReady()) {
            volume = media.getMicVolume();
            AppLog.e("JORDAN", "getMicVolume : volume = " + volume);
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }

        return volume;
    }

    /**
     * isMuted follows the volume. Reaching the value of media.getMicMinVolume() mutes, and any
     * other value unmutes. Each change is made only on a transition, so repeated calls do not call
     * media.setMicMuted again.
     */
    public void setMicVolume(int volume) {
        if ((media != null) && media.isReady()) {
            AppLog.e("JORDAN", "setMicVolume : volume = " + volume + ", mMedia.getMicMin = "
                    + media.getMicMinVolume() + ", mMedia.getMicMax = " + media.getMicMaxVolume());
            media.setMicVolume(volume);
            // Saved so a later unmuteMic restores this value rather than the one captured before
            // an earlier mute.
            savedMicVolume = volume;
            if (volume == media.getMicMinVolume()) {
                if (!isMuted) {
                    media.setMicMuted(true);
                    isMuted = true;
                }
            } else {
                if (isMuted) {
                    media.setMicMuted(false);
                    isMuted = false;
                }
            }
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    /**
     * Does nothing when the mode is unchanged or media is not bound. isInKaraokeMode is updated
     * before muteMic/unmuteMic run, so they take the branch for the new mode.
     */
    public void setKaraokeMode(boolean enable) {
        AppLog.e("lorlator-call-xhalo", "startKaraokeModel : karaoke = " + enable
                + ", mIsInKaralkeModel = " + isInKaraokeMode);
        if ((media != null) && media.isReady()) {
            if (isInKaraokeMode != enable) {
                // Enabling and disabling switch setAudioProcessingB and setSomeLevel in opposite
                // directions.
                if (enable) {
                    // The media.setSomeLevel(3) call is skipped only when the network type string is exactly
                    // ",2". The x(true) call below always runs.
                    if (!",2".equals(NetworkUtil
                            .getNetTypeString(context))) {
                        media.setSomeLevel(3);
                    }
                    media.setAudioProcessingB(true);
                    AppLog.e("lorlator-call-xhalo", "startKaraokeModel : karaoke = " + enable
                            + ", mIsInKaralkeModel = " + isInKaraokeMode + ", enable to aac");
                } else {
                    media.setSomeLevel(1);
                    media.setAudioProcessingB(false);
                    AppLog.e("lorlator-call-xhalo", "startKaraokeModel : karaoke = " + enable
                            + ", mIsInKaralkeModel = " + isInKaraokeMode + ", enable to silk");
                }
                // The field changes before setKaraokeEnabled and the mute re-apply, so both see
                // the new mode.
                isInKaraokeMode = enable;
                setKaraokeEnabled(isInKaraokeMode);

                // Re-applies the current mute state so the setMicMuted argument matches the new
                // mode.
                if (isMuted) {
                    muteMic();
                } else {
                    unmuteMic();
                }
            }
        } else {
            AppLog.d("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    /**
     * Acts only on a change while the engine is ready. Near-end processing is turned to the
     * opposite of enable, and setAudioProcessingA follows enable.
     */
    public void setKaraokeEnabled(boolean enable) {
        AppLog.e("lorlator-call-xhalo", "enableKaraokeModel() : enable = " + enable);
        if ((media != null) && media.isReady()) {
            if (isKaraokeEnabled != enable) {
                AppLog.e("lorlator-call-xhalo", "enableKaraokeModel() : enable = " + enable
                        + ", mMedia.enableNearendAudioProcessing(!enable)");
                media.enableNearendProcessing(!enable);
                isKaraokeEnabled = enable;
                media.setAudioProcessingA(isKaraokeEnabled);
                AppLog.e("lorlator-call-xhalo", "enableKaraokeModel : enable = " + enable
                        + ", mIsInKaralkeModel = " + isInKaraokeMode + ", mIsEnableKaraoke = "
                        + isKaraokeEnabled);
            }
        } else {
            AppLog.v("lorlator-call-xhalo", "mMedia is not connect, return");
        }
    }

    public boolean isKaraokeMode() {
        return isInKaraokeMode;
    }

    /**
     * Passes the notification to the engine's startForeground only while the engine is ready, and
     * otherwise ignores the request.
     */
    public void updateNotification(int ID, Notification status) {
        if ((media != null) && media.isReady()) {
            media.startForeground(ID, status);
        }
    }

    /**
     * Only stops the engine's foreground state, and nothing else is reset.
     */
    public void resetMediaEngine() {
        if ((media != null) && media.isReady()) {
            media.stopForeground();
        }
    }

    /**
     * The on-mic status is also set to true during startVoiceMedia. This method changes it later,
     * while the engine is ready.
     */
    public void setMicSeatStatus(boolean enabled) {
        AppLog.d("lorlator-call-xhalo", "setMyMicSeatStatus enable=" + enabled);
        if ((media != null) && media.isReady()) {
            media.setOnMicStatus(enabled);
        }
    }

    /**
     * Both are zeroed after each successful connect in startMediaSession and each join in
     * joinChannel.
     */
    long lastMediaTime = 0;
    long lastServerTime = 0;
    /** Time (ms) the media server link was broken during this call. */
    long brokenTotalTime = 0;

    private int[] audioStats = new int[2];
    private int[] videoStats = new int[2];

    /**
     * Snapshot of the last server info that startVideo reads. audioIps holds the video proxy
     * addresses, and videoIps holds the media proxy addresses.
     */
    class CallMediaInfo {
        Vector<IpInfo> audioIps;
        Vector<IpInfo> videoIps;
        byte[] cookie;
        int timestamp;
        int pipUid;
        int srcId;
        int sid;
    }
}
