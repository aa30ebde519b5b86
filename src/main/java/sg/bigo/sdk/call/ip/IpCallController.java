/*
 * Runs the media side of one IP call: it keeps the session data (session id, cookie, source ids,
 * audio and video proxy lists), starts the audio engine through CallMediaManager and the video
 * engine through VideoController, and switches engine features on or off from the peer's protocol
 * version, media mask and network type. A typical order is setCallInfo, then bindMedia, then
 * applyMediaServerInfo, which stores the server data and starts media, then applyAlertingState or
 * applyIncomingState to negotiate features, and finally release, which stops both engines and
 * resets the session. Engine status callbacks are turned into tasks posted to the shared Handler.
 * The inner CallStatsCollector takes a baseline of engine counters and reports the differences
 * when statistics stop.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.mediasdk.MediaIpInfo;
import com.lorlator.mobile.mediasdk.YYMediaApi;
import com.lorlator.mobile.videosdk.RegetRequest;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * Only release is synchronized, so every other method relies on the caller to serialize access,
 * for example by calling it on the same thread as the Handler.
 */
public class IpCallController {

    /**
     * Owner callback kept in the final listener field; none of this class's own methods calls it.
     */
    public static interface IpCallListener {
        boolean shouldAcceptStream(boolean isVideo, int media);
        void onPeerSizeChanged(boolean isVideo, int width, int height);
    }

    public static interface MediaStateListener {
        void onMediaStateChanged(boolean reconnecting);
    }

    public static interface IpCallHooks {
    }

    final Context appContext;
    /**
     * Handler that receives MediaStatusTask and VideoStatusTask. Engine status callbacks run their
     * work on this handler's thread rather than the thread that reported the status.
     */
    final Handler handler;
    final IpCallListener listener;
    /**
     * Forwards each audio connection-state change to notifyMediaChange, which posts it to the
     * handler.
     */
    final YYMediaApi.MediaReadyListener mediaListener;
    /**
     * Forwards each video status to notifyVideoChange, which posts it to the handler in the same
     * way as audio states.
     */
    final YYVideo.StatusListener videoListener;
    final CallMediaManager mediaManager;
    final VideoController videoManager;
    /**
     * One collector per controller; resetSession clears it instead of replacing it.
     */
    final CallStatsCollector stats;
    /**
     * Zero means no limit. Only when it is zero do the alerting and incoming negotiations decide
     * "new RS" and the video new algorithm from the peer protocol. When it is non-zero,
     * applyIncomingState only logs it.
     */
    int limitVersion;
    String logTag;
    boolean incoming;
    boolean audioEnabled;
    boolean mediaStarted;
    boolean videoStarted;
    boolean sessionReady;
    /**
     * resetSession sets this to 5, and both updateAudioConfig and updateVideoConfig treat 5 as
     * "peer type not available" and do nothing.
     */
    int peerNetType;
    /**
     * Both 0 and -1 count as "no session", and startMedia and startVideo refuse to run with either
     * value.
     */
    int sessionId;
    byte[] mediaCookie;
    int srcId;
    int pipUid;
    int timestamp;
    int duration;
    int limit;
    /**
     * applyMediaServerInfo replaces this with the list object from the server info, so the clear()
     * in resetSession empties that same list object.
     */
    List<IpInfo> mediaProxyInfos;
    List<IpInfo> videoProxyInfos;
    HashMap<Integer, Integer> intConfigs;
    HashMap<Integer, Integer> peerConfigs;
    int peerUVersion;
    int peerMediaMask;
    int peerPlatform;

    /**
     * The constructor does not call resetSession. Until the first release, audioEnabled is false
     * and peerNetType is 0, not the reset defaults true and 5.
     */
    public IpCallController(Context context, Handler handler, IpCallListener callback) {
        logTag = "sdk-call";
        mediaProxyInfos = new ArrayList<IpInfo>();
        videoProxyInfos = new ArrayList<IpInfo>();
        intConfigs = new HashMap<Integer, Integer>();
        peerConfigs = new HashMap<Integer, Integer>();
        duration = 0;
        limit = 10;
        // Only the application context is kept, and it is used here only to read the device's
        // network type.
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.listener = callback;
        this.stats = new CallStatsCollector();
        this.mediaManager = new CallMediaManager(context);
        this.videoManager = new VideoController(context);
        this.mediaListener = new YYMediaApi.MediaReadyListener() {
            @Override
            public void onConnStatus(int state) {
                IpCallController.this.notifyMediaChange(state);
            }
        };
        this.videoListener = new YYVideo.StatusListener() {
            @Override
            public void onStatus(int status) {
                IpCallController.this.notifyVideoChange(status);
            }
        };
    }

    public void setLimitVersion(int limitVersion) {
        this.limitVersion = limitVersion;
    }

    public CallMediaManager getMediaManager() {
        return this.mediaManager;
    }

    public VideoController getVideoManager() {
        return this.videoManager;
    }

    /**
     * The peer's video size becomes the local capture size. The accepted flag reaches the audio
     * engine only if one exists. The video side is not touched here.
     */
    public void setPeerInfo(int peerNetType, int peerWidth, int peerHeight, boolean isAccepted) {
        SvcLog.d(this.logTag, "setPeerInfo peerNetType=" + peerNetType + ", peerWidth=" + peerWidth + ", peerHeight=" + peerHeight);
        this.peerNetType = peerNetType;
        // The peer's size is applied whether or not a video object was created for this call.
        this.videoManager.setCaptureSize(peerWidth, peerHeight);
        if (this.mediaManager.getMediaEngine() != null) {
            this.mediaManager.getMediaEngine().setCallAccepted(isAccepted);
        }
    }

    public int getPeerNetworkType() {
        return this.peerNetType;
    }

    public void setPeerNetworkType(int peerNetType) {
        SvcLog.d(this.logTag, "setPeerNetworkType type=" + peerNetType);
        this.peerNetType = peerNetType;
    }

    public void setPeerUVersion(int peerUVersion) {
        SvcLog.d(this.logTag, "setPeerUVersion uversion=" + peerUVersion);
        this.peerUVersion = peerUVersion;
    }

    public void setPeerMediaMask(int peerMediaMask) {
        SvcLog.d(this.logTag, "setPeerMediaMask mask=" + peerMediaMask);
        this.peerMediaMask = peerMediaMask;
    }

    public void setPeerPlatform(int peerPlatform) {
        SvcLog.d(this.logTag, "setPeerPlatform platform=" + peerPlatform);
        this.peerPlatform = peerPlatform;
    }

    public int getPeerWidth() {
        return this.videoManager.getVideoState();
    }

    public int getPeerHeight() {
        return this.videoManager.getPeerDecoderCfg();
    }

    public void setPeerDecoderCfg(int peerDecoderCfg) {
        SvcLog.d(this.logTag, "setPeerDecoderCfg cfg=" + peerDecoderCfg);
        this.videoManager.setPeerDecoderCfg(peerDecoderCfg);
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    public boolean isMediaStarted() {
        return this.mediaStarted;
    }

    public boolean isVideoStarted() {
        return this.videoStarted;
    }

    public boolean isVideoReady() {
        return this.videoManager.isPaused2();
    }

    /**
     * Restores the defaults for a new call. mediaCookie is not cleared, but startMedia still fails
     * afterwards because sessionId is 0 again. The lists are null-checked because
     * applyMediaServerInfo may have stored null from the server info.
     */
    private void resetSession() {
        this.incoming = false;
        this.audioEnabled = true;
        this.mediaStarted = false;
        this.videoStarted = false;
        this.sessionReady = false;
        // 5 is the "peer network unknown" marker checked by the two config methods.
        this.peerNetType = 5;
        this.peerUVersion = 0;
        this.peerMediaMask = 0;
        this.peerPlatform = 0;
        this.sessionId = 0;
        this.srcId = 0;
        this.pipUid = 0;
        this.timestamp = 0;
        this.duration = 0;
        this.limit = 10;
        if (this.mediaProxyInfos != null) {
            this.mediaProxyInfos.clear();
        }
        if (this.videoProxyInfos != null) {
            this.videoProxyInfos.clear();
        }
        this.stats.resetStats();
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Creates the video object only for AUDIO_VIDEO calls. For audio-only calls, startVideo
     * returns false and every video setter just logs an error.
     */
    public void setCallInfo(boolean isIncoming, LinkInfo linkInfo, CallType callType) {
        this.incoming = isIncoming;
        this.mediaManager.initMedia(linkInfo);
        if (callType == CallType.AUDIO_VIDEO) {
            this.videoManager.createVideo();
        }
    }

    /**
     * Records the audio start time before the bind request, so getAudioStartTime measures from
     * when binding was asked for and not from when it finished. The callback objects carry the
     * session id and the reconnect and resource flags into the bind result.
     */
    public void bindMedia(int sessionId, CallType callType, boolean reconnect, boolean holded_resource) {
        SvcLog.d(this.logTag, "bindMSSDK calltype = " + callType + " SSrcId = " + sessionId);
        this.stats.markAudioStart();
        this.mediaManager.bindMedia(reconnect, new MediaBindCallback(this, sessionId, callType, reconnect, holded_resource), new ConnectionHolder(this));
    }

    /**
     * Stores all server data and then starts audio. Video is started here only when audio started,
     * the call is AUDIO_VIDEO, this side is not the calling side, and this is a reconnect.
     * Example: an incoming video call that reconnects starts both engines, while a first
     * connection starts only audio and leaves startVideo to another caller. The return value
     * reports audio alone.
     */
    public boolean applyMediaServerInfo(boolean calling, boolean reconnected, int sessionId, PYYMediaServerInfo serverInfo, CallType callType) {
        this.sessionId = sessionId;
        this.mediaCookie = serverInfo.mCookie;
        this.srcId = serverInfo.mSrcId;
        this.pipUid = serverInfo.mPipUid;
        this.mediaProxyInfos = serverInfo.mMediaProxyInfo;
        this.videoProxyInfos = serverInfo.mVideoProxyInfo;
        boolean started = startMedia();
        // Video is tried only after a successful audio start, so a failed audio start also skips
        // video for this call.
        if (started && callType == CallType.AUDIO_VIDEO && !calling && reconnected) {
            startVideo();
        }
        return started;
    }

    /**
     * Stops audio and then video before resetting the fields, so the engines stop while their
     * session values are still set.
     */
    public synchronized void release() {
        this.mediaManager.stopMedia();
        this.videoManager.stopVideo();
        resetSession();
    }

    /**
     * Refuses to start without an engine, a valid session id (neither 0 nor -1), a cookie and at
     * least one audio proxy. It then builds a fresh server-info object from the stored fields.
     * mediaStarted becomes true only on success and is cleared only by resetSession, so a later
     * failed start does not clear it.
     */
    public boolean startMedia() {
        boolean started = true;
        if (this.mediaManager.getMediaEngine() == null || sessionId == 0 || sessionId == -1 || mediaCookie == null || mediaProxyInfos == null || mediaProxyInfos.size() == 0) {
            SvcLog.w(logTag, "startMedia return with sid(" + sessionId + ")");
            return false;
        }
        SvcLog.d(logTag, "startMedia");
        // Builds a new info object instead of reusing the one passed to applyMediaServerInfo, so
        // the engine receives the timestamp field held here.
        PYYMediaServerInfo mediaInfo = new PYYMediaServerInfo();
        mediaInfo.mSrcId = srcId;
        mediaInfo.mPipUid = pipUid;
        mediaInfo.mTimestamp = timestamp;
        mediaInfo.mCookie = mediaCookie;
        mediaInfo.mMediaProxyInfo = mediaProxyInfos;
        mediaInfo.mVideoProxyInfo = videoProxyInfos;
        boolean justStarted = mediaManager.startMediaServer(sessionId, mediaInfo);
        if (justStarted) {
            mediaStarted = true;
        }
        started = justStarted;
        return started;
    }

    /**
     * Same pattern as startMedia, but it needs a video object and a non-empty video proxy list. It
     * does not check the cookie. videoStarted is set on success and checked later by
     * updateServerAddrs.
     */
    public boolean startVideo() {
        boolean started = true;
        if (this.videoManager.getVideo() == null || sessionId == 0 || sessionId == -1 || videoProxyInfos == null || videoProxyInfos.size() == 0) {
            SvcLog.w(logTag, "startVideo return with sid(" + sessionId + ")");
            return false;
        }
        // The session id is logged as unsigned so that ids with the high bit set do not show as
        // negative.
        SvcLog.d(logTag, "startVideo sid = " + CallUtils.toUnsignedLong(sessionId));
        PYYMediaServerInfo mediaInfo = new PYYMediaServerInfo();
        mediaInfo.mSrcId = srcId;
        mediaInfo.mPipUid = pipUid;
        mediaInfo.mTimestamp = timestamp;
        mediaInfo.mCookie = mediaCookie;
        mediaInfo.mMediaProxyInfo = mediaProxyInfos;
        mediaInfo.mVideoProxyInfo = videoProxyInfos;
        boolean justStarted = videoManager.startVideo(sessionId, mediaInfo);
        if (justStarted) {
            videoStarted = true;
        }
        started = justStarted;
        return started;
    }

    public void stopVideo() {
        if (this.videoManager.getVideo() != null) {
            this.videoManager.getVideo().checkConnect();
        }
    }

    /**
     * Passes both sides' network types to the audio engine, but only when the engine is ready and
     * the peer type is known. An empty local network-type string means the device type could not
     * be read, so the method returns without changing the engine.
     */
    private void updateAudioConfig() {
        YYMediaApi media = this.mediaManager.getMediaEngine();
        if (media == null || this.peerNetType == 5) {
            SvcLog.e(this.logTag, "[configAudioParam]YYMedia/PeerNetworkType not available.");
        } else if (media.isReady()) {
            String myNetworkType = DeviceInfoUtils.getNetworkType(this.appContext);
            if (myNetworkType.equals("")) {
                SvcLog.e(this.logTag, "[configAudioParam]my network type not available.");
                return;
            }
            media.setNetType(DeviceInfoUtils.parseNetworkType(myNetworkType), this.peerNetType);
            SvcLog.i(this.logTag, "[updateMediaConfig]my net:" + myNetworkType + ", peer net:" + this.peerNetType);
        } else {
            SvcLog.e(this.logTag, "[configAudioParam]YYMedia not bind.");
        }
    }

    /**
     * Picks bitrate settings from the weaker of the two links. The 2G check runs first, so if
     * either side is on 2G the 2G tier wins even when the other side is on 3G. Example: peer on 3
     * and local on Wi-Fi gives the 3G tier, with start 100000 and range 1000 to 600000. Any other
     * known pair falls through to the widest range, up to 1000000.
     */
    private void updateVideoConfig() {
        YYVideo video = this.videoManager.getVideo();
        if (video == null || this.peerNetType == 5) {
            SvcLog.e(this.logTag, "[updateVideoConfig]YYVideo/PeerNetworkType not available.");
            return;
        }
        String myNetworkType = DeviceInfoUtils.getNetworkType(this.appContext);
        // The local type string is compared against ",2" and ",3", the form that
        // DeviceInfoUtils.getNetworkType returns.
        if (myNetworkType.equals("")) {
            SvcLog.e(this.logTag, "[updateVideoConfig]my network type is not available.");
        } else if (this.peerNetType == 2 || myNetworkType.equals(",2")) {
            video.setInitCodeRate(1000);
            video.setCodeRateRange(1000, 200000);
            video.setReserved(1);
            video.setLowQualityMonitor(1000, 80, 8);
            SvcLog.i(this.logTag, "[video-config]1k, 1k~200k, mode1 for 2G");
        } else if (this.peerNetType == 3 || myNetworkType.equals(",3")) {
            video.setInitCodeRate(100000);
            video.setCodeRateRange(1000, 600000);
            video.setReserved(1);
            video.setLowQualityMonitor(10000, 80, 8);
            SvcLog.i(this.logTag, "[video-config]100k, 1k~600k, mode1 for 3G");
        } else {
            video.setInitCodeRate(100000);
            video.setCodeRateRange(1000, 1000000);
            video.setReserved(1);
            video.setLowQualityMonitor(10000, 80, 8);
            SvcLog.i(this.logTag, "[video-config]100k, 1k~1000k, mode1 for WIFI");
        }
    }

    /**
     * The two updates are independent. If audio bails out, video is still configured, and the
     * other way round.
     */
    public void updateMediaConfig() {
        updateAudioConfig();
        updateVideoConfig();
    }

    public boolean isMediaConnected() {
        return this.mediaManager.isMuted();
    }

    public void setMediaRunning(boolean show) {
        if (show) {
            this.mediaManager.mute();
        } else {
            this.mediaManager.unmute();
        }
    }

    public void setMediaCapture(boolean show) {
        if (show) {
            this.mediaManager.enterCallMode();
        } else {
            this.mediaManager.exitCallMode();
        }
    }

    public void resumeMedia() {
        SvcLog.i(this.logTag, "## sdk.resumeMedia");
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.mediaManager.getMediaEngine().resumeMedia();
        }
    }

    public void setCallAccepted(boolean isAccept) {
        SvcLog.i(this.logTag, "## sdk.setCallAccpetd isAccept=" + isAccept);
        if (this.mediaManager.getMediaEngine() != null) {
            this.mediaManager.getMediaEngine().setCallAccepted(isAccept);
        }
        CallMediaHelper.setVideoPaused(this.videoManager.getVideo(), isAccept);
    }

    public void switchToCallMode(boolean isIncallMode) {
        SvcLog.i(this.logTag, "## sdk.switchToCallMode isInCallMode=" + isIncallMode);
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.mediaManager.getMediaEngine().enableAudioAux(isIncallMode);
        }
    }

    /**
     * Uses level 20 only when both the peer type and the local type are 3 or 1, and 30 otherwise.
     * Example: peer 3 and local 1 gives 20, while peer 3 and local 2 gives 30. The media engine is
     * dereferenced with no null check, so it must exist before this is called. It also always
     * turns on the peer alive check.
     */
    public void applyMediaQuality() {
        int myNetType = DeviceInfoUtils.getNetworkTypeId(this.appContext);
        if ((this.peerNetType == 3 || this.peerNetType == 1) && (myNetType == 3 || myNetType == 1)) {
            this.mediaManager.getMediaEngine().setSomeLevel(20);
        } else {
            this.mediaManager.getMediaEngine().setSomeLevel(30);
        }
        this.mediaManager.getMediaEngine().enablePeerAliveCheck(true);
    }

    /**
     * Turning RS on also turns off double voice send. Turning RS off leaves double voice send as
     * it was.
     */
    public void setAudioRs(boolean isEnabled) {
        SvcLog.i(this.logTag, "## sdk.enableAudioRS:" + isEnabled);
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.mediaManager.getMediaEngine().enableAudioYYCallRS(isEnabled);
            if (isEnabled) {
                this.mediaManager.getMediaEngine().enableDoubleVoiceSend(false);
            }
        }
    }

    public void setAudioMultiFrame(boolean isEnabled) {
        SvcLog.i(this.logTag, "## sdk.enableAudioMultiFrame:" + isEnabled);
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.mediaManager.getMediaEngine().enableMultiFrame(isEnabled);
        }
    }

    public void setAudioCongAvoid(boolean isEnabled) {
        SvcLog.i(this.logTag, "## sdk.enableAudioCongAvoid:" + isEnabled);
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.mediaManager.getMediaEngine().enableCongAvoid(isEnabled);
        }
    }

    public void setFastMode(boolean isEnabled) {
        SvcLog.i(this.logTag, "## sdk.enableSupportFastMode:" + isEnabled);
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            CallMediaHelper.setAudioEnabled(this.mediaManager.getMediaEngine(), isEnabled);
        }
    }

    public void setAudioNewRs(boolean isEnabled) {
        SvcLog.i(this.logTag, "## sdk.enableAudioNewRS:" + isEnabled);
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            CallMediaHelper.setAudioMuted(this.mediaManager.getMediaEngine(), isEnabled);
        }
    }

    /**
     * Only enables P2P. No path in this class turns it off again, so it stays on for the engine's
     * lifetime.
     */
    public void enableAudioP2p() {
        SvcLog.i(this.logTag, "## sdk.enableAudioP2p");
        if (this.mediaManager.getMediaEngine() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.mediaManager.getMediaEngine().setFlagPair(true, false);
        }
    }

    public void muteVideo(boolean isMuted) {
        SvcLog.i(this.logTag, "## sdk.muteVideo:" + isMuted);
        if (this.videoManager.getVideo() == null) {
            SvcLog.e(this.logTag, "## sdk return err video == null");
        } else {
            this.videoManager.getVideo().setMuted(isMuted);
        }
    }

    public void resumeVideoCapture() {
        SvcLog.i(this.logTag, "## sdk.resumeVideoCapture");
        if (this.videoManager.getVideo() == null) {
            SvcLog.e(this.logTag, "## sdk return err video == null");
        } else {
            this.videoManager.getVideo().resumeCapture();
        }
    }

    public void pauseVideoCapture() {
        SvcLog.i(this.logTag, "## sdk.pauseVideoCapture");
        if (this.videoManager.getVideo() == null) {
            SvcLog.e(this.logTag, "## sdk return err video == null");
        } else {
            this.videoManager.getVideo().pauseCapture();
        }
    }

    public void setVideoP2pModified(boolean isModified) {
        SvcLog.i(this.logTag, "## sdk.enableVideoP2pModified:" + isModified);
        if (this.videoManager.getVideo() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.videoManager.getVideo().enableVideoModifiedP2p(isModified);
        }
    }

    public void setVideoDataWithAck(boolean withAck) {
        SvcLog.i(this.logTag, "## sdk.enableVideoDataWithAck:" + withAck);
        if (this.videoManager.getVideo() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.videoManager.getVideo().enableVideoDataWithAck(withAck);
        }
    }

    public void setVideoNewAlgorithm(boolean isEnabled) {
        SvcLog.i(this.logTag, "## sdk.enableVideoNewAlgorithm:" + isEnabled);
        if (this.videoManager.getVideo() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            CallMediaHelper.setVideoEnabled(this.videoManager.getVideo(), isEnabled);
        }
    }

    public void setRemoteVideoClosed(boolean isClosed) {
        SvcLog.i(this.logTag, "## sdk.remoteVideoIsClosed:" + isClosed);
        if (this.videoManager.getVideo() == null) {
            SvcLog.e(this.logTag, "## sdk return err media == null");
        } else {
            this.videoManager.getVideo().setRemoteVideoClosed(isClosed);
        }
    }

    /**
     * Pushes refreshed proxies to the running engines, and only when the audio engine is ready.
     * Audio servers are replaced using code 301. Video proxies are sent only if video was already
     * started, otherwise they are dropped. The stored proxy fields are not updated, so a later
     * startMedia or startVideo uses the older lists.
     */
    public void updateServerAddrs(PYYMediaServerInfo serverInfo) {
        SvcLog.d(this.logTag, "updateServerAddrs.");
        if (this.mediaManager.getMediaEngine() == null || !this.mediaManager.getMediaEngine().isReady()) {
            SvcLog.e(this.logTag, "## updateServerAddrs return err media == null or not ok.");
            return;
        }
        if (serverInfo.mMediaProxyInfo != null && serverInfo.mMediaProxyInfo.size() > 0) {
            ArrayList<MediaIpInfo> ips = this.mediaManager.toMediaAddresses(serverInfo.mMediaProxyInfo);
            this.mediaManager.getMediaEngine().updateMediaServers(301, ips);
        }
        if (this.videoStarted && this.videoManager.getVideo() != null && serverInfo.mVideoProxyInfo != null && serverInfo.mVideoProxyInfo.size() > 0) {
            ArrayList<RegetRequest> vips = this.videoManager.toVideoIpList(serverInfo.mVideoProxyInfo);
            this.videoManager.getVideo().handleRegetResponse(vips);
        }
    }

    public long getAudioStartTime() {
        return this.stats.getStartTime();
    }

    /**
     * Negotiates features from the peer's protocol version. Every feature is set explicitly on or
     * off, so repeated calls overwrite earlier choices. setPeerUVersion, setPeerMediaMask and
     * setPeerNetworkType must run first. The calling side sets only RS, new RS and congestion
     * avoidance. The other side runs the full set, like applyIncomingState. Both end with
     * applyMediaQuality, which needs the media engine.
     */
    public void applyAlertingState(boolean forCalling, CallType callType, int decoderCfg) {
        int peerProto;
        CallMediaHelper.setAudioQuality(this.mediaManager.getMediaEngine(), forCalling);
        peerProto = NetUtil.toProtoVersion(this.peerUVersion);
        SvcLog.d(this.logTag, "onCallEventAlerting mPeerUVersion = " + this.peerUVersion + ", mPeerPlatform = " + this.peerPlatform + ", mPeerProto = " + peerProto);
        if (forCalling) {
            if (peerProto >= NetUtil.PROTO_AUDIO_RS) {
                setAudioRs(true);
            } else {
                setAudioRs(false);
            }
            if (peerProto >= NetUtil.PROTO_AUDIO_NEW_RS) {
                setAudioNewRs(true);
            } else {
                setAudioNewRs(false);
            }
            if (peerProto >= NetUtil.PROTO_AUDIO_CONG_AVOID) {
                setAudioCongAvoid(true);
            } else {
                setAudioCongAvoid(false);
            }
        } else {
            if (peerProto >= NetUtil.PROTO_AUDIO_P2P) {
                enableAudioP2p();
            }
            if (peerProto >= NetUtil.PROTO_AUDIO_RS) {
                setAudioRs(true);
            } else {
                setAudioRs(false);
            }
            if (callType == CallType.AUDIO_VIDEO) {
                if (peerProto >= NetUtil.PROTO_VIDEO_P2P_MODIFIED) {
                    setVideoP2pModified(true);
                } else {
                    setVideoP2pModified(false);
                }
            }
            if (peerProto >= NetUtil.PROTO_AUDIO_MULTI_FRAME) {
                setAudioMultiFrame(true);
            } else {
                setAudioMultiFrame(false);
            }
            if (peerProto >= NetUtil.PROTO_AUDIO_CONG_AVOID) {
                setAudioCongAvoid(true);
            } else {
                setAudioCongAvoid(false);
            }
            if (callType == CallType.AUDIO_VIDEO) {
                if (peerProto >= NetUtil.PROTO_VIDEO_DATA_WITH_ACK) {
                    setVideoDataWithAck(true);
                } else {
                    setVideoDataWithAck(false);
                }
            }
            if (peerProto >= NetUtil.PROTO_DECODER_CFG) {
                setPeerDecoderCfg(decoderCfg);
            }
            if (peerProto >= NetUtil.PROTO_FAST_MODE) {
                setFastMode(true);
            } else {
                setFastMode(false);
            }
            // New RS and the new video algorithm follow the peer version only when no version
            // limit is set.
            if (this.limitVersion == 0) {
                if (peerProto >= NetUtil.PROTO_AUDIO_NEW_RS) {
                    setAudioNewRs(true);
                } else {
                    setAudioNewRs(false);
                }
                if (callType == CallType.AUDIO_VIDEO) {
                    if (peerProto >= NetUtil.PROTO_VIDEO_NEW_ALGORITHM) {
                        setVideoNewAlgorithm(true);
                    } else {
                        setVideoNewAlgorithm(false);
                    }
                }
            }
            // The peer media mask is applied after the version-based choice, so it wins. Example:
            // with limitVersion 0, a peer proto high enough and mask bit 0 clear,
            // setVideoNewAlgorithm is called with true and then with false, so it ends up false.
            // Bit 1 of the mask sets the video muted flag.
            if (this.videoManager.getVideo() != null) {
                if ((this.peerMediaMask & 1) > 0) {
                    setVideoNewAlgorithm(true);
                } else {
                    setVideoNewAlgorithm(false);
                }
                if ((this.peerMediaMask & 2) > 0) {
                    CallMediaHelper.setVideoMuted(this.videoManager.getVideo(), true);
                } else {
                    CallMediaHelper.setVideoMuted(this.videoManager.getVideo(), false);
                }
            }
        }
        applyMediaQuality();
    }

    /**
     * Same negotiation as the non-calling branch of applyAlertingState, with two differences. The
     * new-algorithm choice inside the limit block is made for any call type, and the setter only
     * logs if there is no video. applyMediaQuality is not called at the end. realProto is used
     * only in the log line.
     */
    public void applyIncomingState(CallType callType, int decoderCfg) {
        int peerProto;
        int realProto;
        CallMediaHelper.setAudioQuality(this.mediaManager.getMediaEngine(), false);
        peerProto = NetUtil.toProtoVersion(this.peerUVersion);
        // Feature checks below still use peerProto, so the limit changes only what is logged and
        // whether the limit block runs.
        if (this.limitVersion == 0) {
            realProto = peerProto;
        } else {
            realProto = this.limitVersion;
        }
        SvcLog.d(this.logTag, "onCallEventIncoming mPeerUVersion = " + this.peerUVersion + ", mPeerPlatform = " + this.peerPlatform + ", mPeerProto = " + peerProto + ", decoderCfg = " + decoderCfg + ", limitVersion = " + realProto);
        if (peerProto >= NetUtil.PROTO_AUDIO_P2P) {
            enableAudioP2p();
        }
        if (peerProto >= NetUtil.PROTO_AUDIO_RS) {
            setAudioRs(true);
        } else {
            setAudioRs(false);
        }
        if (callType == CallType.AUDIO_VIDEO) {
            if (peerProto >= NetUtil.PROTO_VIDEO_P2P_MODIFIED) {
                setVideoP2pModified(true);
            } else {
                setVideoP2pModified(false);
            }
        }
        if (peerProto >= NetUtil.PROTO_AUDIO_MULTI_FRAME) {
            setAudioMultiFrame(true);
        } else {
            setAudioMultiFrame(false);
        }
        if (peerProto >= NetUtil.PROTO_AUDIO_CONG_AVOID) {
            setAudioCongAvoid(true);
        } else {
            setAudioCongAvoid(false);
        }
        if (callType == CallType.AUDIO_VIDEO) {
            if (peerProto >= NetUtil.PROTO_VIDEO_DATA_WITH_ACK) {
                setVideoDataWithAck(true);
            } else {
                setVideoDataWithAck(false);
            }
        }
        if (peerProto >= NetUtil.PROTO_DECODER_CFG) {
            setPeerDecoderCfg(decoderCfg);
        }
        if (peerProto >= NetUtil.PROTO_FAST_MODE) {
            setFastMode(true);
        } else {
            setFastMode(false);
        }
        if (this.limitVersion == 0) {
            if (peerProto >= NetUtil.PROTO_AUDIO_NEW_RS) {
                setAudioNewRs(true);
            } else {
                setAudioNewRs(false);
            }
            if (peerProto >= NetUtil.PROTO_VIDEO_NEW_ALGORITHM) {
                setVideoNewAlgorithm(true);
            } else {
                setVideoNewAlgorithm(false);
            }
        }
        // As in applyAlertingState, the mask overrides the version-based video algorithm choice
        // made above.
        if (this.videoManager.getVideo() != null) {
            if ((this.peerMediaMask & 1) > 0) {
                setVideoNewAlgorithm(true);
            } else {
                setVideoNewAlgorithm(false);
            }
            if ((this.peerMediaMask & 2) > 0) {
                CallMediaHelper.setVideoMuted(this.videoManager.getVideo(), true);
            } else {
                CallMediaHelper.setVideoMuted(this.videoManager.getVideo(), false);
            }
        }
    }

    /**
     * Marks the call accepted on the audio engine if it exists, and sets the video paused flag to
     * true through the helper.
     */
    public void onCallConnected() {
        if (this.mediaManager.getMediaEngine() != null) {
            this.mediaManager.getMediaEngine().setCallAccepted(true);
        }
        CallMediaHelper.setVideoPaused(this.videoManager.getVideo(), true);
    }

    public void markStatsStart() {
        this.stats.markStatsBaseline();
    }

    /**
     * Requires a ready audio engine, otherwise the stats object is left untouched. Engine
     * statistics are stopped before the counters are read. The video encode time is filled only
     * when a video object exists. The collector then adds its counter differences.
     */
    public void stopStatistics(IPCallStat stats, IPCallDotStat dotStats) {
        SvcLog.d(this.logTag, "stopStatistics.");
        if (this.mediaManager.getMediaEngine() == null || !this.mediaManager.getMediaEngine().isReady()) {
            SvcLog.e(this.logTag, "## stopStatistics return err media == null or not ok.");
            return;
        }
        YYMediaApi media = this.mediaManager.getMediaEngine();
        this.mediaManager.getMediaEngine().stopStatistics();
        stats.brokenVoiceTimes = media.getDownlinkStat();
        stats.brokenVoiceTotalTs = media.getUplinkStat();
        if (this.videoManager.getVideo() != null) {
            stats.callVideoDuring = this.videoManager.getVideo().getEncodeTimeMs();
        }
        this.stats.fillStats(stats);
        CallMediaHelper.setVideoPaused(this.videoManager.getVideo(), false);
    }

    /**
     * The key and value dump is built only when CallUtils.enabled is set, with values printed as
     * unsigned. The map goes to the helper even when it is null.
     */
    public void onMssdkConfigResponse(MssdkCallConfigsInfo info) {
        SvcLog.d(this.logTag, "onMSSDKCallConfigRequestRes size=" + (info.mIntInfos == null ? 0 : info.mIntInfos.size()));
        if (CallUtils.enabled && info.mIntInfos != null) {
            StringBuilder builder = new StringBuilder();
            for (Integer key : info.mIntInfos.keySet()) {
                builder.append(" key(" + CallUtils.toUnsignedLong(key.intValue()) + ")").append(" value(" + CallUtils.toUnsignedLong(info.mIntInfos.get(key).intValue()) + ")");
            }
            SvcLog.d(this.logTag, "onMSSDKCallConfigRequestRes info=" + builder.toString());
        }
        CallMediaHelper.onAudioStatsUpdate(this.mediaManager.getMediaEngine(), info.mIntInfos);
    }

    /**
     * Posts a separate task for each state, so states reach the handler in the order they were
     * reported.
     */
    private void notifyMediaChange(int state) {
        this.handler.post(new MediaStatusTask(this, state));
    }

    private void notifyVideoChange(int state) {
        this.handler.post(new VideoStatusTask(this, state));
    }

    /**
     * Each call appends to the current tag, so calling it twice stacks both suffixes.
     */
    public void appendLogTag(String appendLog) {
        this.logTag += appendLog;
    }

    /**
     * Clears the video codec data through the helper. setVideoCookie installs the given cookie the
     * same way.
     */
    public void resetVideoSession() {
        if (this.videoManager != null) {
            CallMediaHelper.setVideoCodecData(this.videoManager.getVideo(), false, null);
        }
    }

    public void setVideoCookie(byte[] cookie) {
        if (this.videoManager != null) {
            CallMediaHelper.setVideoCodecData(this.videoManager.getVideo(), true, cookie);
        }
    }

    /**
     * Measures audio play and send time as differences between two engine snapshots. A base of -1
     * means no baseline was taken, and fillStats then reports 0 for that value. Example: a voice
     * play baseline of 1200 and a later reading of 4700 gives 3500.
     */
    public class CallStatsCollector {
        long audioStartTime;
        // index 0: voice, index 1: silent
        int[] playStats;
        int playVoiceBase;
        int playSilentBase;
        int[] sendStats;
        int sendVoiceBase;
        int sendSilentBase;
        /**
         * Elapsed-realtime value at the baseline. Zero means no baseline, so connectedVoiceTs is
         * left as it was.
         */
        long statsStartTime;
        long disconnectTs;
        long lastTs;

        public CallStatsCollector() {
            resetStats();
        }

        /**
         * Uses wall-clock time, unlike statsStartTime, which uses the monotonic elapsed clock.
         */
        public void markAudioStart() {
            this.audioStartTime = System.currentTimeMillis();
        }

        public long getStartTime() {
            return this.audioStartTime;
        }

        /**
         * Takes fresh engine snapshots and stores them as bases. If the engine is missing or not
         * ready, the bases stay at -1 and later reports give 0.
         */
        public void markStatsBaseline() {
            refreshStatsArrays();
            this.playVoiceBase = getPlayTs(false);
            this.playSilentBase = getPlayTs(true);
            this.sendVoiceBase = getSendTs(false);
            this.sendSilentBase = getSendTs(true);
            this.statsStartTime = SystemClock.elapsedRealtime();
        }

        /**
         * Takes new snapshots and writes the differences from the baseline, the connected time
         * since the baseline, and the engine's audio counters selected by type index into the stat
         * object.
         */
        public void fillStats(IPCallStat stat) {
            refreshStatsArrays();
            stat.msDisconnectTs = (int) this.disconnectTs;
            stat.msPlayVoiceTs = this.playVoiceBase == -1 ? 0 : getPlayTs(false) - this.playVoiceBase;
            stat.msPlaySilentTs = this.playSilentBase == -1 ? 0 : getPlayTs(true) - this.playSilentBase;
            stat.msSendVoiceTs = this.sendVoiceBase == -1 ? 0 : getSendTs(false) - this.sendVoiceBase;
            stat.msSendSilentTs = this.sendSilentBase == -1 ? 0 : getSendTs(true) - this.sendSilentBase;
            if (this.statsStartTime != 0) {
                // Worked example: a baseline at 10000 ms elapsed and a fill at 25000 ms gives
                // 15000.
                stat.connectedVoiceTs = (int) (SystemClock.elapsedRealtime() - this.statsStartTime);
            }
            stat.recorderBytes = getMediaStat(0);
            stat.msSendBytes = getMediaStat(1);
            stat.msSendPkgs = getMediaStat(2);
            stat.msRecvBytes = getMediaStat(3);
            stat.msRecvPkgs = getMediaStat(4);
            stat.msRecvLossPkgs = getMediaStat(5);
            stat.recorderDiscardBytes = getMediaStat(6);
            stat.msRTTMax = getMediaStat(7);
            // The average RTT index comes from CallMediaHelper instead of a fixed number.
            stat.msRTTAvg = getMediaStat(CallMediaHelper.getDefaultMode());
            stat.msRTTMin = getMediaStat(8);
            stat.jitterMax = getMediaStat(10);
            stat.jitterAvg = getMediaStat(12);
            stat.jitterMin = getMediaStat(11);
            stat.playBytes = getMediaStat(13);
            stat.playPkgs = getMediaStat(14);
            stat.msIp = getMediaStat(15);
        }

        /**
         * All bases go back to -1 and the times to 0, so a stats report without a new baseline
         * gives zero durations.
         */
        public void resetStats() {
            this.playVoiceBase = -1;
            this.playSilentBase = -1;
            this.sendVoiceBase = -1;
            this.sendSilentBase = -1;
            this.playStats = new int[]{-1, -1};
            this.sendStats = new int[]{-1, -1};
            this.statsStartTime = 0;
            this.disconnectTs = 0;
            this.lastTs = 0;
        }

        /**
         * Creates new arrays each time so that no value from an older snapshot is reused. It hands
         * them to the engine only when the engine is ready. Otherwise both slots stay at -1.
         */
        private void refreshStatsArrays() {
            this.playStats = new int[]{-1, -1};
            this.sendStats = new int[]{-1, -1};
            if (IpCallController.this.mediaManager.getMediaEngine() != null && IpCallController.this.mediaManager.getMediaEngine().isReady()) {
                IpCallController.this.mediaManager.getMediaEngine().setSeatListA(this.playStats);
                IpCallController.this.mediaManager.getMediaEngine().setSeatListB(this.sendStats);
            }
        }

        private int getPlayTs(boolean silent) {
            return silent ? this.playStats[1] : this.playStats[0];
        }

        private int getSendTs(boolean silent) {
            return silent ? this.sendStats[1] : this.sendStats[0];
        }

        /**
         * Delegates to the media manager's audio counters. The type index selects which counter is
         * returned.
         */
        private int getMediaStat(int type) {
            return IpCallController.this.mediaManager.getAudioStat(type);
        }
    }
}
