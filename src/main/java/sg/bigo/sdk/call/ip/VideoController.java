/*
 * Wraps one YYVideo engine for a call: it chooses cameras, creates and binds the engine,
 * configures encoding, starts and stops the video session, and reports statistics. The engine
 * field is null until createVideo succeeds and again after stopVideo, and each method that calls
 * the engine checks it for null first, so calls without the native video SDK fall back to no-ops
 * or defaults. The usual order is createVideo, bindVideo (which sets bound through
 * VideoBindListener), configVideo, startVideo and finally stopVideo. Capture size, peer decoder
 * config and a pending resume live in fields, so they can be set before the engine exists and
 * applied later.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.SurfaceView;

import com.lorlator.mobile.videosdk.RegetRequest;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.DeviceProfile;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.log.SvcLog;

public class VideoController implements VideoControl {

    YYVideo video;
    Context context;
    GLSurfaceView previewView;
    /**
     * Set true only by VideoBindListener once the service answers, and cleared by bindVideo and
     * stopVideo; pause, resume and isCapturePaused reach the engine only while it is true.
     */
    boolean bound;
    /**
     * Written by setRemoteCameraOn, read by isPaused2 and cleared by resetState; no engine call
     * depends on it.
     */
    boolean paused;
    /**
     * Remembers a resumeLocalVideo made before binding so configVideo can replay it; only
     * resetState clears it.
     */
    boolean resumeRequested;
    /**
     * Set by markMediaConnected and returned by isVideoEnabled; configVideo and resetState clear
     * it.
     */
    boolean mediaConnected;

    /**
     * False until initCameras finishes without an exception.
     */
    boolean cameraInfoOk;
    /**
     * -1 means no such camera; currentCameraIndex is the index that configVideo and switchCamera
     * use.
     */
    int frontCameraIndex;
    int backCameraIndex;
    int currentCameraIndex;

    /**
     * Kept with width not less than height; 320x240 by default and after each resetState.
     */
    int captureWidth;
    int captureHeight;
    int peerDecoderCfg;

    /**
     * Byte total saved by stopVideo, so getDuration still has a value once the engine is gone.
     */
    int totalBytes;
    /**
     * Previous appendStats sample, used to turn running totals into rates; lastStatsTime 0 means
     * there is no sample yet.
     */
    int prevCapFrames;
    int prevSendFrames;
    long lastStatsTime;
    long lastBandwidthBytes;

    public VideoController(Context context) {

        this.context = context;
        frontCameraIndex = -1;
        backCameraIndex = -1;
        currentCameraIndex = -1;
        cameraInfoOk = false;
        captureHeight = 240;
        captureWidth = 320;

        initCameras();
    }

    /**
     * Scans the cameras once, at construction. Camera.getNumberOfCameras and getCameraInfo need
     * Gingerbread, so older devices just assume index 0 is the back camera. Any camera that is not
     * front-facing counts as back, and later matches overwrite earlier ones, so with two back
     * cameras the higher index wins. An exception keeps whatever indices the loop had already set
     * and leaves cameraInfoOk false.
     */
    private void initCameras() {

        try {
            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.GINGERBREAD) {
                int cameras = Camera.getNumberOfCameras();
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < cameras; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.
                            CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraIndex = i;
                    }
                    else {
                        backCameraIndex = i;
                    }
                }
            }
            else {
                backCameraIndex = 0;
            }
            cameraInfoOk = true;
        }
        catch (Exception e) {
            SvcLog.debug("sdk-call", "VideoController failed to get camera info", e);
            cameraInfoOk = false;
        }

        // The front camera is the preferred starting camera; if neither was found,
        // currentCameraIndex stays -1.
        if (frontCameraIndex != -1) {
            currentCameraIndex = frontCameraIndex;
        }
        else if (backCameraIndex != -1) {
            currentCameraIndex = backCameraIndex;
        }
    }

    /**
     * resetState runs first, so a new engine never inherits the previous call's counters, capture
     * size, decoder config or pending resume.
     */
    public void createVideo() {

        resetState();
        // Without the video SDK's native libraries there is no engine; video stays null, which
        // every caller here treats as a call without video.
        try {
            video = new YYVideo(context);
        } catch (UnsatisfiedLinkError e) {
            SvcLog.warn("sdk-call", "video sdk not available", e);
            video = null;
        }
    }

    /**
     * Starts the engine session through a VideoBindListener, which sets bound and then passes the
     * result on to listener; a missing engine gets one createVideo attempt first, and that attempt
     * also runs resetState.
     */
    public void bindVideo(IpCallController.MediaStateListener listener) {
        SvcLog.info("sdk-call", "bindVideo");

        if (video == null) {
            SvcLog.warn("sdk-call", "bind video but mVideo is not inited");
            createVideo();
        }
        // Cleared before the session starts, so until the service answers, pause is ignored and
        // resume is kept in resumeRequested.
        bound = false;
        if (video == null) {
            // No engine: the bind goes on as a call without video.
            listener.onMediaStateChanged(true);
        } else {
            video.startSession(new VideoBindListener(this, listener));
        }
    }

    /**
     * Pushes the stored settings into the engine, passing initiator inverted to setCaller. Returns
     * false only when there is no engine; an exception part-way through is logged and still
     * returns true, leaving the later settings unapplied.
     */
    public boolean configVideo(boolean initiator,
            HashMap<Integer, Integer> mediaConfigs,
            YYVideo.StatusListener listener) {

        if (video == null) {
            SvcLog.warn("sdk-call", "mVideo is null");
            return false;
        }

        try {
            video.enableDebug(CallUtils.enabled);
            video.enableGroup(false);
            CallMediaHelper.onVideoStatsUpdate(video, mediaConfigs);
            video.setCodeRateRange(1000, 1000000);
            video.setInitCodeRate(50000);
            video.onCodeRateChanged(0);

            video.setPreferEncodeResolution(captureWidth, captureHeight);
            video.setPeerDecoderConfig(peerDecoderCfg);
            video.setCameraIndex(0);
            video.enableP2pPunch(true);
            video.setSwapChroma(true);
            video.enableVideoInterleave(true);
            video.setCameraIndex(currentCameraIndex);
            applyEncodeConfig();

            // FOCUS_MODE_CONTINUOUS_VIDEO exists from Gingerbread on, so older devices fall back
            // to auto focus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                video.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else {
                video.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            video.setStatusListener(listener);
            video.setCaller(!initiator);

            video.enableP2pInServer(true);
            video.updateCongestionControl(true);
            video.enableModifiedCongestionControl(true);
            video.setReserved(1);
            // Stats baselines restart here, so the first appendStats after configuring reports
            // zero rates instead of rates measured across sessions.
            prevCapFrames = 0;
            prevSendFrames = 0;
            lastStatsTime = 0;
            lastBandwidthBytes = 0;
            mediaConnected = false;

            // Honours a resumeLocalVideo() that came in before the bind finished.
            if (resumeRequested) {
                resumeLocalVideo();
            }
        }
        catch (Exception e) {
            SvcLog.info("sdk-call", "config video throws exception", e);
        }

        return true;
    }

    /**
     * Builds the server list from mediaInfo.mVideoProxyInfo, hands the session identifiers to
     * CallMediaHelper, prepares the session, reapplies the stored peer decoder config and
     * connects. Returns false with no engine or when any step throws; true only means connect
     * returned without throwing.
     */
    public boolean startVideo(int callId, PYYMediaServerInfo mediaInfo) {

        if (video == null) {
            SvcLog.warn("sdk-call", "startVideo return with sid(" + callId + ")");
            return false;
        }

        SvcLog.info("sdk-call", "startVideo");

        try {
            ArrayList<RegetRequest> ips;
            ips = toVideoIpList(mediaInfo.mVideoProxyInfo);
            CallMediaHelper.sendVideoFrame(video, mediaInfo.mSrcId,
                    callId, mediaInfo.mTimestamp, mediaInfo.mCookie);
            video.prepareSession(1201, ips);
            video.setPeerDecoderConfig(getPeerDecoderCfg());
            video.connect();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * The byte total is read first, because once video is null getDuration can only fall back to
     * totalBytes. The method then detaches the status listener, pauses capture and releases the
     * engine, dropping it and the preview view so the next engine starts fresh. Returns true only
     * when an engine existed and every step completed; with no engine, or on an exception, it
     * returns false, and after an exception video may still be set.
     */
    public boolean stopVideo() {

        try {
            if (video != null) {
                totalBytes = video.getBytesReceived() +
                        video.getBytesSent();
                CallMediaHelper.setVideoPaused(video, false);
                video.setStatusListener(null);
                video.pauseCapture();
                video.releaseResources();
                video = null;
                previewView = null;
                bound = false;
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    YYVideo getVideo() {
        return video;
    }

    /**
     * Restores per-call defaults (320x240, decoder config 0, zeroed stats, flags cleared) and
     * picks the front camera again if one exists, else the back one. The engine, bound and the
     * camera indices found at construction are left untouched.
     */
    public void resetState() {

        captureHeight = 240;
        captureWidth = 320;
        peerDecoderCfg = 0;
        totalBytes = 0;
        prevCapFrames = 0;
        prevSendFrames = 0;
        lastStatsTime = 0;
        lastBandwidthBytes = 0;

        mediaConnected = false;
        resumeRequested = false;
        paused = false;

        if (frontCameraIndex != -1) {
            currentCameraIndex = frontCameraIndex;
        }
        else if (backCameraIndex != -1) {
            currentCameraIndex = backCameraIndex;
        }
    }

    /**
     * Stores the size in landscape order, swapping a portrait pair: (240, 320) becomes width 320,
     * height 240. A zero in either dimension is ignored. An existing engine gets the size at once;
     * otherwise configVideo applies it later, unless resetState (which createVideo also runs)
     * first puts it back to 320x240.
     */
    public void setCaptureSize(int width, int height) {

        if (width == 0 || height == 0) {
            return;
        }

        if (width > height) {
            this.captureWidth = width;
            this.captureHeight = height;
        }
        else {
            this.captureWidth = height;
            this.captureHeight = width;
        }

        if (video != null) {
            video.setPreferEncodeResolution(
                    captureWidth, captureHeight);
        }
    }

    /**
     * Stored, and applied at once if an engine exists; configVideo and startVideo apply the stored
     * value again, and resetState sets it back to 0.
     */
    public void setPeerDecoderCfg(int decoderCfg) {

        SvcLog.debug("sdk-call", "VideoController ## sdk.setPeerDecoderCfg:"+decoderCfg);
        peerDecoderCfg = decoderCfg;
        if (video != null) {
            video.setPeerDecoderConfig(peerDecoderCfg);
        }
    }

    /**
     * Caps the encode resolution by DeviceProfile, loading the profile first while cpuLevel is not
     * positive; a level still at or below 0 afterwards is treated like level 1. Level 1 or lower
     * gives 320x240 up to cpuFreq 1000000 and 480x360 above that. Level 2 gives 480x360 up to
     * 1500000 and 640x480 above that. Higher levels give 1280x720 with hardware encoding, else
     * 640x480. Example: level 2 with cpuFreq 1800000 caps at 640x480.
     */
    private void applyEncodeConfig() {

        if (video == null) {
            return;
        }

        if (DeviceProfile.cpuLevel <= 0) {
            DeviceProfile.load();
        }
        if (DeviceProfile.cpuLevel <= 1) {
            if (DeviceProfile.cpuFreq <= 1000000) {
                video.setMaxResolution(320, 240);
            }
            else {
                video.setMaxResolution(480, 360);
            }
        }
        else if (DeviceProfile.cpuLevel == 2) {
            if (DeviceProfile.cpuFreq <= 1500000) {
                video.setMaxResolution(480, 360);
            }
            else {
                video.setMaxResolution(640, 480);
            }
        }
        else {
            if (video.isHardwareEncodeSupported()) {
                video.setMaxResolution(1280, 720);
            } else {
                video.setMaxResolution(640, 480);
            }
        }
        video.setResolutionMode(2);
    }

    /**
     * Converts each IpInfo, in list order, into a RegetRequest with the ip as type id, its TCP
     * ports in a new list as primary ids and its UDP ports in a new list as secondary ids. An
     * empty input gives an empty list; a null list or null port list throws, which startVideo
     * catches.
     */
    public ArrayList<RegetRequest> toVideoIpList(List<IpInfo> ipInfoList) {

        ArrayList<RegetRequest> ipList;
        ipList = new ArrayList<RegetRequest>();

        for (IpInfo info : ipInfoList) {

            RegetRequest ip = new RegetRequest();
            List<Integer> tcpPorts = new ArrayList<Integer>();
            List<Integer> udpPorts = new ArrayList<Integer>();
            int tcpCount = info.tcpPorts.size();
            int udpCount = info.udpPorts.size();

            for (int i = 0; i < tcpCount; ++i) {
                tcpPorts.add(Integer.valueOf(info.tcpPorts.get(i)));
            }

            for (int i = 0; i < udpCount; ++i) {
                udpPorts.add(Integer.valueOf(info.udpPorts.get(i)));
            }
            ip.setTypeId(info.ip);
            ip.setPrimaryIds(tcpPorts);
            ip.setSecondaryIds(udpPorts);
            ipList.add(ip);
        }
        return ipList;
    }

    public void markMediaConnected() {
        mediaConnected = true;
    }

    /**
     * Hands the views to the engine only when previewView differs from the last one set, so a
     * repeat call with the same preview view is skipped even if the other two views changed. With
     * no engine the views are not remembered; stopVideo clears previewView, so the next engine
     * receives them again.
     */
    @Override
    public void setVideoViews(SurfaceView localView,
            GLSurfaceView previewView,
            GLSurfaceView remoteView) {

        if (video != null && this.previewView != previewView) {
            video.setPreviewViews(localView, previewView, remoteView);
            this.previewView = previewView;
        }
    }

    /**
     * Acts only on a bound engine; unlike a resume, a pause made before binding is not remembered.
     */
    @Override
    public void pauseLocalVideo() {

        SvcLog.info("sdk-call", "pauseCapture");
        if (video != null && bound) {
            video.pauseCapture();
        }
    }

    @Override
    public void resumeLocalVideo() {

        SvcLog.info("sdk-call", "resumeCapture");
        if (video != null && bound) {
            video.resumeCapture();
        }
        else {
            resumeRequested = true;
        }
    }

    /**
     * Reports paused whenever there is no bound engine.
     */
    @Override
    public boolean isCapturePaused() {
        if (video != null && bound) {
            return video.isCapturePaused();
        }

        return true;
    }

    /**
     * Toggles between cameras: from the front camera it targets the back one, and from any other
     * index it targets the front one. Returns false and changes nothing when the target is -1 or
     * equals the current index, as on a device with only a front camera. currentCameraIndex moves
     * before the engine call, so it changes even if the engine returns false.
     */
    @Override
    public boolean switchCamera() {

        if (video != null) {

            boolean result = false;
            int targetIndex = currentCameraIndex ==
                    frontCameraIndex ?
                            backCameraIndex : frontCameraIndex;

            if (targetIndex != currentCameraIndex
                    && targetIndex != -1) {
                currentCameraIndex = targetIndex;
                result = video.switchCamera(targetIndex);
            }

            return result;
        }

        return false;
    }

    @Override
    public void toggleRemoteVideo() {

        if (video != null) {
            video.toggleMainView();
        }
    }

    @Override
    public boolean isRemoteVideoMuted() {

        if (video != null) {
            return video.isMainViewLocal();
        }

        return false;
    }

    /**
     * True only after markMediaConnected, which VideoStatusTask calls on op 5002.
     */
    @Override
    public boolean isVideoEnabled() {
        return mediaConnected;
    }

    /**
     * Frame and encode rates come from deltas since the previous call: 150 more camera frames over
     * 5000 ms gives 150*1000/5000 = 30, and 125000 more encoded bytes over 5000 ms gives
     * 125000*8000/5000 = 200000 bps. The first call after configVideo or resetState (lastStatsTime
     * 0), or two calls in the same millisecond, report zero rates. Each call then moves the
     * baselines to the current values.
     */
    @Override
    public void appendStats(StringBuilder builder) {

        if (video == null) {
            return;
        }

        long time = System.currentTimeMillis();
        int interval, capRate, sendRate, encodeRate, writeCodeRate, readCodeRate;
        String result;
        capRate = 0;
        sendRate = 0;
        encodeRate = 0;
        writeCodeRate = 0;
        readCodeRate = 0;

        if (lastStatsTime > 0 && (interval = (int)(time - lastStatsTime)) != 0) {
            capRate = (video.getCameraFrameCount() - prevCapFrames) * 1000 / interval;
            sendRate = (video.getEncodeFrameCount() - prevSendFrames) * 1000 / interval;
            encodeRate = (int)(video.getVideoEncodeBytes() - lastBandwidthBytes) * 8000 / interval;
        }

        lastStatsTime = time;
        prevCapFrames = video.getCameraFrameCount();
        prevSendFrames = video.getEncodeFrameCount();
        lastBandwidthBytes = video.getVideoEncodeBytes();
        writeCodeRate = video.getWriteCodeRate();
        readCodeRate = video.getReadCodeRate();

        result = "\n\nVideo statistics:\n";

        result += String.format("Camere width:%d, height:%d \n",
                video.getPreviewWidth(), video.getPreviewHeight());
        result += String.format("Remote width:%d, hieght:%d \n",
                video.getDisplayWidth(), video.getDisplayHeight());
        result += String.format("CodeRate:%d, CodecType:%d FrameRate:%d \n",
                video.getCodeRate(), video.getCodecType(), video.getFrameRate());
        result += String.format("CapFrameRate:%d, sendFrameRate:%d, videoEncodeRate:%d\n",
                capRate, sendRate, encodeRate);
        result += String.format("video Bandwidth:%d\n", video.getBandwidth());
        result += String.format("readBytes:%d, writeBytes:%d \n",
                video.getBytesReceived(), video.getBytesSent());
        result += String.format("LossRate:%d, LossRateCount:%d rtt:%d \n",
                video.getLossRate(), video.getLossPackageCount(), video.getRtt());
        result += String.format("DataFlow: read %d bps, write %d bps",
                readCodeRate, writeCodeRate);

        builder.append(result);
    }

    /**
     * Returns the height field; getRingTs below returns the width field.
     */
    @Override
    public int getCallerType() {
        return captureHeight;
    }

    @Override
    public int getRingTs() {
        return captureWidth;
    }

    /**
     * Only stores the flag in paused; the engine is not touched.
     */
    @Override
    public void setRemoteCameraOn(boolean mirror) {
        paused = mirror;
    }

    public boolean isPaused2() {
        return paused;
    }

    public int getVideoState() {

        if (video != null) {
            return video.getDecoderConfig();
        }

        return 0;
    }

    public int getPeerDecoderCfg() {
        return peerDecoderCfg;
    }

    /**
     * Live received-plus-sent byte total while an engine exists; after stopVideo it is the total
     * saved there, which resetState sets back to 0.
     */
    @Override
    public int getDuration() {

        if (video != null) {
            return video.getBytesReceived() +
                    video.getBytesSent();
        }

        return totalBytes;
    }

    @Override
    public void resetVideo() {

        if (video != null) {
            video.resetVideoPlaying();
        }
    }

    @Override
    public void setRenderMode(GLSurfaceView view, int state) {

        if (video != null) {
            video.setViewRotation(view, state);
        }
    }

    /**
     * True only when both a front and a back camera were found, which is also when switchCamera
     * can change cameras.
     */
    @Override
    public boolean isVideoMirrored() {
        return frontCameraIndex != -1 &&
                backCameraIndex != -1;
    }
}
