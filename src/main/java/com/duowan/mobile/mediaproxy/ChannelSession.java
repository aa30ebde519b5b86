/*
 * Drives a native media engine for one channel. Each operation packs its arguments into a
 * MediaInvoke event and passes it through handleInvoke to the native HandleInvokeEvent, together
 * with the context handle made in the constructor. Most native results count as success only when
 * they equal 1. The session records the uid/sid pair it is prepared for and owns the CameraClient
 * built for live video. Native media events are posted to the caller's Handler and reach a
 * ChannelSessionCallback there, while native link errors are logged and sent to an optional stats
 * reporter instead of being thrown.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.duowan.mobile.utils.MediaLog;
import com.medialib.video.ChannelSessionCallback;
import com.medialib.video.EncodedVideoFrame;
import com.medialib.video.MediaLibLoader;
import com.medialib.video.MediaStats;
import com.medialib.video.VideoLiveCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Channel session for one channel
 */
public class ChannelSession {
    /**
     * switchCamera only checks whether its flag equals kCameraTypeFront, so any other value picks
     * the rear camera, not only kCameraTypeRear.
     */
    public static final int kCameraTypeFront = 0;
    public static final int kCameraTypeRear = 1;

    public static final int kCameraTorchModeTorchOff = 0;
    public static final int kCameraTorchModeTorchOn = 1;

    public static final int kServerListRenew = 0;
    public static final int kServerListAdd = 1;
    public static final int kServerListRemove = 2;

    public static final int kVideoLiveQualityLow = 0;
    public static final int kVideoLiveQualityMedium = 1;
    public static final int kVideoLiveQualityHigh = 2;

    /**
     * Handler for the thread that receives media events. It is also handed to every CameraClient
     * this session creates, and handleMediaEvent needs it to be non-null.
     */
    private Handler callerThreadHandler = null;
    /**
     * Native session handle sent with every invoke. It is 0 if creation failed and again after
     * release().
     */
    private long context = 0;
    /**
     * Becomes true only when the native prepare returns 1. While it is true, mUid and mSid hold
     * the pair the session was prepared for.
     */
    private boolean isPrepared = false;
    private int mUid = 0;
    private int mSid = 0;
    private CameraClient camera = null;
    AudioManager audiomanager;
    private MediaStats.StatsReporter mStatWrap = null;
    /**
     * Used only as the status listener of cameras created after it is set. Setting it later does
     * not reach a camera that already exists.
     */
    VideoLiveCallback mVideoLiveCallback = null;
    /**
     * Marks a camera switch in progress, so an overlapping switchCamera call returns false without
     * reaching native code.
     */
    AtomicBoolean mSwitchingCamera = new AtomicBoolean(false);

    /**
     * Read when each posted event runs, not when it is posted.
     */
    ChannelSessionCallback mCallback = null;

    public class VideoSPSInfo {
        public int appId = 0;
        public long streamId = 0;
        public int fps = 0;
        public int width = 0;
        public int height = 0;
    }

    public ChannelSession(Handler handler) {
        callerThreadHandler = handler;
        // init media context,
        try {
            context = handleInvoke(MediaInvoke.createInfo());
        } catch (Exception e) {
            context = 0;
            MediaLog.info(this, "channelsession Reload mediaLibrary failed!");
        }

        // The object is still constructed on failure, and later invokes go out with a handle of 0.
        if (context == 0) {
            MediaLog.error(this, "channelsession create failed");
        }

    }

    public void release() {
        MediaLog.info(this, "channelsession release");

        if (camera != null) {
            // The listener is cleared before the release so the camera being torn down no longer
            // reports to the video live callback.
            camera.setStatusListener(null);
            camera.release();
            camera = null;
        }

        // The release event must be sent before the handle is zeroed, because handleInvoke reads
        // the context field.
        handleInvoke(MediaInvoke.releaseInfo());

        context = 0;
    }

    public boolean prepare(int uid, int sid, int subSid, byte[] cookie, int hdid, int vCodeType, int audiotype) {
        // A null cookie also clears any earlier prepared state, so the session ends up unprepared.
        if (null == cookie) {
            isPrepared = false;
            mUid = 0;
            mSid = 0;
            MediaLog.error(this, "channelsession prepare failed, cookie is invalid.");
            return false;
        }
        if (isPrepared) {
            // The same uid and sid return true without a native call, even if subSid differs. For
            // example, if the session is prepared for uid 5 and sid 10, calling with 5, 10 and
            // subSid 3 just returns true. A different pair unprepares the session first.
            if (uid == mUid && sid == mSid) {
                MediaLog.debug(this, "channelsession has prepare uid =%d,topSid=%d,subsid=%d", uid, sid, subSid);
                return true;
            } else {
                MediaLog.debug(this, "channelsession has prepared but uinfo changed uid =%d %d,topSid=%d %d", uid, mUid, sid,
                        mSid);
                Unprepare();
            }
        }

        // The flag is set early and then overwritten by the native result. On failure, isPrepared
        // is false but mUid and mSid still hold the new pair.
        isPrepared = true;
        mUid = uid;
        mSid = sid;
        // Call prepare method in JNI.
        long res = handleInvoke(MediaInvoke.prepareInfo(uid, sid, subSid, hdid, vCodeType, cookie, audiotype));

        MediaLog.debug(this, "channelsession prepare uid =%d,topSid=%d,subsid=%d,result=%d", uid, sid, subSid, res);

        isPrepared = (res == 1);
        return isPrepared;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean Unprepare() {
        // Unpreparing a session that is not prepared counts as success.
        if (!isPrepared) {
            MediaLog.error(this, "channelsession Unprepare failed, channel session is not prepared");
            return true;
        }

        // State is cleared before the native call, so the session is unprepared even if the native
        // unprepare does not return 1.
        isPrepared = false;

        mUid = 0;
        mSid = 0;

        return handleInvoke(MediaInvoke.unPrepareInfo()) == 1 ? true : false;

    }

    public boolean switchSubChannel(int subSid, int parentSid) {
        MediaLog.debug(this, "channelsession switchSubChannel subSid=%d,parentSid=%d", subSid, parentSid);

        return handleInvoke(MediaInvoke.changeSubChannelInfo(subSid, parentSid)) == 1 ? true : false;
    }

    public boolean switchChannelVoice(boolean isMute) {
        return handleInvoke(MediaInvoke.switchChannelVoiceInfo(isMute)) == 1 ? true : false;
    }

    public boolean isChannelVoiceEnabled() {
        return handleInvoke(MediaInvoke.isChannelVoiceEnabledInfo()) == 1 ? true : false;
    }

    public boolean openMicphone() {
        return handleInvoke(MediaInvoke.openMicInfo()) == 1 ? true : false;
    }

    public boolean closeMicphone() {
        return handleInvoke(MediaInvoke.closeMicphoneInfo()) == 1 ? true : false;
    }

    public boolean isMicphoneOpened() {
        return handleInvoke(MediaInvoke.isMicphoneOpenedInfo()) == 1 ? true : false;
    }

    public boolean setSpeakerVolume(int volume) {
        // This calls a dedicated native method rather than going through handleInvoke, so it
        // checks the library itself and catches any Throwable. It returns false in either failure
        // case.
        boolean result = false;
        if (!MediaLibLoader.isLibraryLoaded()) {
            MediaLog.error(this, "[call] LoadLibarary failed, ChannelSession.setSpeakerVolume");
            return result;
        }
        try {
            result = NativeSetSpeakerVolume(volume);
        } catch (Throwable t) {
            MediaLog.error(this, "[exception] Call JNI failed, ChannelSession.setSpeakerVolume");
            result = false;
        }
        return result;
    }

    public int getSpeakerVolumeRange() {
        // Returns 0 when the library is not loaded or the native call throws.
        int result = 0;
        if (!MediaLibLoader.isLibraryLoaded()) {
            MediaLog.error(this, "[call] LoadLibarary failed, ChannelSession.getSpeakerVolumeRange");
            return result;
        }
        try {
            result = NativeGetSpeakerVolumeRange();
        } catch (Throwable t) {
            MediaLog.error(this, "[exception] Call JNI failed, ChannelSession.getSpeakerVolumeRange");
            result = 0;
        }
        return result;
    }

    public boolean setLoudspeakerStatus(boolean enable) {
        boolean result = false;
        if (!MediaLibLoader.isLibraryLoaded()) {
            MediaLog.error(this, "[call] LoadLibarary failed, ChannelSession.setLoudspeakerStatus");
            return result;
        }
        try {
            result = NativeSetLoudspeakerStatus(enable);
        } catch (Throwable e) {
            MediaLog.error(this, "[exception] Call JNI failed, ChannelSession.setLoudspeakerStatus");
            result = false;
        }
        return result;
    }
    
    public void signal2Media(int type, byte[] signal) {
        handleInvoke(MediaInvoke.signal2MediaInfo(type, signal));
    }
    
    public void onProtoLinkConnected(int type) {
        handleInvoke(MediaInvoke.onProtoLinkConnectedInfo(type));
    }

    public void onServiceLinkConnected() {        
        handleInvoke(MediaInvoke.onServiceLinkConnectedInfo());
    }

    public boolean addVideoView(YVideoView videoview) {
        // videoview must be non-null here. Removal instead tolerates null.
        return handleInvoke(MediaInvoke.addVideoViewInfo(videoview.getViewContext())) == 1 ? true : false;
    }

    public boolean removeVideoView(YVideoView videoview) {
        long jni_ret = 0;
        // A null view skips the native call and returns false.
        if (videoview != null) {
            jni_ret = handleInvoke(MediaInvoke.removeVideoViewInfo(videoview.getViewContext()));
        }
        return jni_ret == 1 ? true : false;
    }
    
    public boolean addRenderFrameBuffer(RenderFrameBuffer buffer) {
        return handleInvoke(MediaInvoke.addRenderFrameBufferInfo(buffer.getContext())) == 1;
    }
    
    public boolean removeRenderFrameBuffer(RenderFrameBuffer buffer) {
        long jniRet = 0;
        // As with views, a null buffer returns false without a native call.
        if (buffer != null) {
            jniRet = handleInvoke(MediaInvoke.removeRenderFrameBufferInfo(buffer.getContext()));
        }
        
        return jniRet == 1;
    }

    public void setVideoConfig(int cfgType, int cfgExt0, int cfgExt1) {        
        handleInvoke(MediaInvoke.setVideoConfigInfo(cfgType, cfgExt0, cfgExt1));
    }

    public void setAudioConfig(int cfgType, int cfgExt0) {
        handleInvoke(MediaInvoke.setAudioConfigInfo(cfgType, cfgExt0));
        
    }

    public void setCommonConfig(int cfgType, int cfgExt0) {        
        handleInvoke(MediaInvoke.setCommonConfigInfo(cfgType, cfgExt0));
    }

    public int getCommonConfig(int getCfgType) {
        // The native long result is narrowed to int.
        return (int) handleInvoke(MediaInvoke.getCommonConfigInfo(getCfgType, -1));
    }

    public void onNetworkStateChange(int state) {
        handleInvoke(MediaInvoke.onNetworkStateChangeInfo(state));
    }

    public void onServiceType(int type) {        
        handleInvoke(MediaInvoke.onServiceTypeInfo(type));
    }

    public void notifyPlayStatus(long duration, long curPos, int status) {        
        handleInvoke(MediaInvoke.notifyPlayStatusInfo(duration, curPos, status));
    }

    public void updateLbsWanIp(int ip, int port) {
        handleInvoke(MediaInvoke.updateLbsWanIpInfo(ip, port));
    }

    public void updateWifiInfo(int signalStrength) {
        handleInvoke(MediaInvoke.updateWifiInfo(signalStrength));
    }

    public boolean openVideoStream(long channelid, long uid) {
        return handleInvoke(MediaInvoke.openVideoStreamInfo(channelid, uid)) == 1 ? true : false;
    }

    public boolean closeVideoStream(long channelid, long uid) {
        return handleInvoke(MediaInvoke.closeVideoStreamInfo(channelid, uid)) == 1 ? true : false;
    }

    public void changeCodeRate(int uid, int flag) {
        handleInvoke(MediaInvoke.changeCodeRateInfo(uid, flag));
    }

    public void setExtraMetaData(Map<Byte, Integer> metaData) {        
        handleInvoke(MediaInvoke.SetExtraMetaData(metaData));
    }

    public boolean startVideoServerRecord(int uid, String name) {       
        // name must be non-null. It is converted with the platform default charset.
        return handleInvoke(MediaInvoke.startVideoRecordInfo(uid, name.getBytes())) == 1 ? true : false;
    }

    public boolean stopVideoServerRecord(int uid) {
        return handleInvoke(MediaInvoke.stopVideoRecordInfo(uid)) == 1 ? true : false;
    }

    public boolean setVideoWaterMark(byte[] rgaRawData, int x, int y) {
        return handleInvoke(MediaInvoke.setVideoWaterMarkInfo(rgaRawData, x, y, 0, 0, 3)) == 1 ? true : false;
    }

    // ============================ Video Live ============================

    public void setVideoLiveCallback(VideoLiveCallback callback) {
        mVideoLiveCallback = callback;
    }

    public boolean videoLivePrepare(Context context, int mediaQualityIndex) {
        // Any earlier camera is released and replaced, and a fresh CameraClient is tied to the
        // handler thread.
        if (camera != null) {
            camera.release();
            camera = null;
        }

        camera = new CameraClient(context, callerThreadHandler);
        // The listener is attached only if setVideoLiveCallback was called before this.
        if (mVideoLiveCallback != null) {
            camera.setStatusListener(mVideoLiveCallback);
        }

        return handleInvoke(MediaInvoke.videoLiveOpenInfo(mediaQualityIndex, 0)) == 1 ? true : false;
    }

    public boolean videoLivePrepareCustom(Context context, int width, int height, int minBitrate, int maxBitrate,
            int fps) {
        if (camera != null) {
            camera.release();
            camera = null;
        }

        // The same camera replacement as in videoLivePrepare, followed by a custom open with
        // explicit size, bitrate bounds and fps.
        camera = new CameraClient(context, callerThreadHandler);
        if (mVideoLiveCallback != null) {
            camera.setStatusListener(mVideoLiveCallback);
        }

        return handleInvoke(MediaInvoke.videoLiveOpenCustomInfo(0, width, height, minBitrate, maxBitrate, fps)) == 1 ? true
                : false;
    }

    public boolean videoLiveClose() {
        // The native close is sent before the camera is released.
        long res = handleInvoke(MediaInvoke.videoLiveCloseInfo());

        if (camera != null) {
            camera.setStatusListener(null);
            camera.release();
            camera = null;
        }

        // Unlike the other calls, a native result of 0 counts as success here.
        return res == 0 ? true : false;
    }

    public boolean videoLiveStart(int appid) {
        return handleInvoke(MediaInvoke.videoLiveStartInfo(appid)) == 1 ? true : false;
    }

    public boolean videoLiveStop(int appid) {       
        return handleInvoke(MediaInvoke.videoLiveStopInfo(appid)) == 1 ? true : false;
    }

    public boolean setFlvParam(int width, int height, int targetBitRate, String url, int type, int keyframeInterval) {        
        // url must be non-null. Its bytes use the platform default charset.
        return handleInvoke(MediaInvoke.setFlvParam(width, height, targetBitRate, url.getBytes(), type, keyframeInterval)) == 1 ? true
                : false;
    }

    public int getMaxZoom() {
        // The zoom queries return 0 or false, and setZoom does nothing, until a live video prepare
        // has created a camera.
        int maxZoom = 0;
        if (camera != null) {
            maxZoom = camera.getMaxZoom();
        }
        return maxZoom;
    }

    public boolean isZoomSupported() {
        boolean iszoomsupported = false;
        if (camera != null) {
            iszoomsupported = camera.isZoomSupported();
        }
        return iszoomsupported;
    }

    public void setZoom(int position) {
        if (camera != null) {
            camera.setZoom(position);
        }
    }

    public boolean switchCamera(int switchFlag) {
        // The flag stays set for the length of the native switch. A concurrent call during that
        // time returns false.
        if (!mSwitchingCamera.get()) {
            mSwitchingCamera.set(true);
            // The native side receives only a boolean: true for kCameraTypeFront and false for any
            // other value.
            long res = handleInvoke(MediaInvoke.switchCameraInfo(switchFlag == kCameraTypeFront));
            mSwitchingCamera.set(false);
            return (res == 1 ? true : false);
        } else {
            return false;
        }
    }

    public boolean setCameraTorchMode(int mode) {
        // The mode value is passed through unchanged.
        return (handleInvoke(MediaInvoke.setCameraTouchModeInfo(mode)) == 1 ? true : false);
    }

    // ==================================== CALL BACK =======================================
    public void setChannelSessionCallback(ChannelSessionCallback callback) {
        mCallback = callback;
    }

    public void handleMediaEvent(final int evtType, final byte[] evtData) {

        // Posting moves delivery onto the caller's handler thread, so the callback never runs on
        // the native calling thread. evtData is handed over as the same array reference.
        callerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onMediaEvent(evtType, evtData);
                } else {
                    // Inside the Runnable, this refers to the anonymous Runnable, not the session.
                    MediaLog.info(this, "[callBack] bug in handleMediaEvent mChannelSessionCallback == null");
                }
            }
        });
    }

    // ==================================== Stats & Log =======================================
    public void setStatWrapper(MediaStats.StatsReporter wrapper) {
        mStatWrap = wrapper;
    }

    public void setAudioCodeType(int type) {
    }
    
    // ==================================== Encoded Video Stream ==========================================
    
    public boolean encodedVideoLiveStart(int reserve, int livetype, int resolution) {
        return handleInvoke(MediaInvoke.startEncodedVideoLive(reserve, livetype, resolution)) == 1 ? true : false;
    }
    
    public boolean encodedVideoLiveStop(int liveid) {
        return handleInvoke(MediaInvoke.stopEncodedVideoLive(liveid)) == 1 ? true : false;
    }
    
    public boolean pushEncodedVideoData(EncodedVideoFrame videoFrame) {
        // videoFrame must be non-null. Its fields go to the native layer in the order frame type,
        // encode type, pts, dts, data.
        return handleInvoke(MediaInvoke.pushEncodedVideoData(videoFrame.frameType,
                                                                                      videoFrame.encodeType,
                                                                                      videoFrame.pts,
                                                                                      videoFrame.dts,
                                                                                      videoFrame.frameData)) == 1 ? true : false;
    }
    
    public boolean encodedAudioLiveStart(int levelType, int bitrate) {
        return handleInvoke(MediaInvoke.startEncodedAudioLive(levelType,bitrate)) == 1 ? true : false;
    }
    
    public boolean encodedAudioLiveStop() {
        return handleInvoke(MediaInvoke.stopEncodedAudioLive()) == 1 ? true : false;
    }
    
    public boolean pushEncodedAudioData(byte[] bytes, int len, int samplerate, int type) {
        return handleInvoke(MediaInvoke.pushEncodedAudioData(samplerate, type, bytes)) == 1 ? true : false;
    }
    
    public boolean pushPcmAudioData(byte[] bytes, int len, int samplerate) {
        // Both len and the whole byte array are passed on, along with the sample rate.
        return handleInvoke(MediaInvoke.pushPcmAudioData(samplerate,len, bytes)) == 1 ? true : false;
    }

    /**
     * 
     * @return host ticktime
     */
    public int getTickCount() {
        // Like the other getters below, the native long is narrowed to int.
        return (int)handleInvoke(MediaInvoke.getTickCount());
    }

    /**
     * 
     * @return the actually bitrate
     */
    public int getActuallyBitrate() {
        return (int)handleInvoke(MediaInvoke.getActuallyBitrate());
    }

    /**
     * 
     * @return the actually fps
     */
    public int getActuallyFps() {
        return (int)handleInvoke(MediaInvoke.getActuallyFps());
    }
        
    // ==================================== Native Methods ===================================
    public long handleInvoke(MediaInvoke.MediaInvokeEvent event) {
        // Only UnsatisfiedLinkError is caught. It is logged and reported, and the call returns 0,
        // which every method comparing with 1 reads as failure. Other throwables propagate to the
        // caller.
        long ret = 0;
        try {
            ret = HandleInvokeEvent(context, event.evtType, event.data);
        } catch (UnsatisfiedLinkError e) {
            onCatchError("ChannelSession.handleInvoke", e);
        }

        return ret;
    }

    /**
     * The single native entry point for every invoke event. It receives the session handle, an
     * event type and a serialized payload.
     */
    private native long HandleInvokeEvent(long context, int evtType, byte[] data);

    private native boolean NativeSetSpeakerVolume(int volume);

    private native int NativeGetSpeakerVolumeRange();

    private native boolean NativeSetLoudspeakerStatus(boolean enable);

    // ==================================== Catch Unsatisfied link error ===================================
    public void onCatchError(String caller, UnsatisfiedLinkError error) {
        // A null error message is logged and reported as the text "null".
        String s = (error.getMessage() == null) ? "null" : error.getMessage();
        MediaLog.error(this, "[call] " + caller + " Crash:" + s);
        if (mStatWrap != null) {
            // Reports are made while holding this session's monitor, so concurrent errors on one
            // session reach the reporter one at a time.
            synchronized (this) {
                mStatWrap.reportError(s);
            }
        }
    }
}
