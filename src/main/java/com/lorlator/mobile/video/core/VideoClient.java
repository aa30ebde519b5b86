package com.lorlator.mobile.video.core;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lorlator.mobile.util.Logger2;

/**
 * The process-wide bridge to the native video engine: the yyvideo_ methods run in the native
 * library; the Java side keeps the messenger the engine posts its events to, and the decoder
 * settings the two peers agreed on.
 */
public class VideoClient {

    /**
     * Built eagerly with the class; there is one instance per process.
     */
    private static final VideoClient INSTANCE = new VideoClient();

    /**
     * Written from Java and read by the thread the engine posts from, hence volatile.
     */
    private volatile Messenger messenger;
    /**
     * Volatile because it is set from Java and read when the engine configures the encoder.
     */
    private volatile int peerDecoderCfg = 0;
    /**
     * Null means not looked up yet; only read and written inside the synchronized
     * isSupportHardWareEncode.
     */
    private Boolean hardwareEncode;

    private VideoClient() {
    }

    public static VideoClient getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- Java side

    /** Where the engine's events go from now on. */
    public void registerMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public void unregisterMessenger() {
        this.messenger = null;
    }

    /** Called by the native engine to post an event (what, arg1, arg2) to the registered messenger. */
    public boolean postMessage(int what, int arg1, int arg2) {
        // Read once into a local, so an unregister between the null check and send cannot turn the
        // field null under the call.
        Messenger m = this.messenger;
        if (m == null) {
            // With no messenger the event is dropped, not queued.
            return false;
        }
        try {
            m.send(Message.obtain(null, what, arg1, arg2));
            return true;
        } catch (RemoteException e) {
            Logger2.w("yy-video", "post video message failed", e);
            return false;
        }
    }

    public void setPeerDecoderCfg(int config) {
        this.peerDecoderCfg = config;
    }

    /** The decoder settings of the peer, as the engine reads them when it configures the encoder. */
    public int getDecoderCfg() {
        return this.peerDecoderCfg;
    }

    /** Whether the device has a hardware H.264 encoder (looked up once). */
    public synchronized boolean isSupportHardWareEncode() {
        if (hardwareEncode == null) {
            boolean found = false;
            // Below API 18 no codec is listed and the answer is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    for (int i = 0; i < MediaCodecList.getCodecCount() && !found; i++) {
                        MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                        // Names starting "OMX.google." are the platform's software codecs, so
                        // skipping them leaves only hardware encoders.
                        if (!info.isEncoder() || info.getName().startsWith("OMX.google.")) {
                            continue;
                        }
                        for (String type : info.getSupportedTypes()) {
                            if ("video/avc".equalsIgnoreCase(type)) {
                                found = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure counts as no encoder, and that answer is cached like any other.
                    Logger2.w("yy-video", "list media codecs failed", e);
                }
            }
            // Cached even when false, so later calls never list the codecs again.
            hardwareEncode = found;
        }
        return hardwareEncode;
    }

    // ---------------------------------------------------------------- native engine

    public native void yyvideo_createVideoSdkIns();

    public native void yyvideo_releaseVideoSdkIns();

    public native void yyvideo_setInitCodeRate(int rate);

    public native void yyvideo_setCodeRateRange(int min, int max);

    public native int yyvideo_getCodeRate();

    public native int yyvideo_getFrameRate();

    public native int yyvideo_getCodecType();

    public native int yyvideo_getWriteCodeRate();

    public native int yyvideo_getReadCodeRate();

    public native int yyvideo_getBytesSend();

    public native int yyvideo_getBytesRecv();

    public native int yyvideo_getRtt();

    public native int yyvideo_getLossRate();

    public native int yyvideo_getLossPackageCount();

    public native int yyvideo_getVideoEncodeBytes();

    public native int yyvideo_getBandwidth();

    public native int yyvideo_getEncodeFrameCount();

    public native int yyvideo_getCameraFrameCount();

    public native void yyvideo_incCameraFrameCount();

    public native void yyvideo_enableP2pInServer(boolean enable);

    public native void yyvideo_enableP2pPunch(boolean enable, int punchConfig);

    public native void yyvideo_enableVideoModifiedP2p(boolean enable);

    public native void yyvideo_enableVideoDataWithAck(boolean enable);

    public native void yyvideo_enableNewAck(boolean enable);

    public native void yyvideo_remoteVideoIsClosed(boolean closed);

    public native void yyvideo_setIsCaller(boolean isCaller);

    public native void yyvideo_setCallAccepted(boolean accepted);

    public native void yyvideo_setCongestionControlMode(int mode);

    public native int yyvideo_getCongestionControlMode();

    public native void yyvideo_setLongGopEnabled(boolean enabled);

    public native void yyvideo_enableVideoInterleave(boolean enable);

    public native void yyvideo_enableModifiedCongestionControl(boolean enable);

    public native void yyvideo_enableDebug(boolean enable);

    public native void yyvideo_enableGroup(boolean enable);

    public native void yyvideo_checkConnect();

    public native void yyvideo_setLowQualityMonitor(int qualityThreshold, int timesForLowQuality, int timesForLowDownBitrate);

    public native void yyvideo_handleRegetRes(int[] typeIds, short[][] primaryIds, short[][] secondaryIds);

    public native void yyvideo_prepare(int format, int timestamp, int width, int height, int stride, byte[] data,
                                       int[] typeIds, short[][] primaryIds, short[][] secondaryIds);

    public native void yyvideo_enableAutoFleshMode(boolean enable);

    public native void yyvideo_connectVS(int uid, int sid, int localMid, int remoteMid, int sdkMode, int reserved1, int reserved2);

    public native void yyvideo_encode(byte[] frame, int length, long timestampMs);

    public native void yyvideo_setCapturePaused(boolean paused);

    public native void yyvideo_setSize(int encodeWidth, int encodeHeight, int cameraWidth, int cameraHeight);

    public native void yyvideo_getEncodeSizes(int[] resolution);

    public native void yyvideo_getEncodePictSizes(int[] resolution);

    public native void yyvideo_setVideoPlaying(boolean playing);
}
