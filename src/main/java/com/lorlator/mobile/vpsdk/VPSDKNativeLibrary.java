/*
 * Declares static JNI entry points for capture, effects and local MP4 handling, and loads the
 * libraries that implement them when the class is first initialised. If that loading fails, calls
 * to these methods end in an UnsatisfiedLinkError instead of a return code. Effects are passed as
 * VPSDKCommon.VPEffectAttrib objects and MP4 details as a VPSDKCommon.MP4FileInfo.
 */
package com.lorlator.mobile.vpsdk;

public class VPSDKNativeLibrary {

    static {
        // The three libraries load in this order inside one try, so a failure stops the remaining
        // loads; Exception and Error are both caught and printed, so a load failure does not fail
        // class initialisation.
        try {
            System.loadLibrary("faceLib");
            System.loadLibrary("yycommonlib");
            System.loadLibrary("vpsdk");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    // Native methods, implemented by shared library vpsdk.so
    public static native int vpInitialized();

    public static native int vpAddMaskEffect(int flags, int subType, int x, int y, int width, int height, int frameBegin, int frameEnd, byte[] customData);

    public static native int vpAddEffect(int flags, VPSDKCommon.VPEffectAttrib vpEffectAttrib);

    public static native int vpRemoveEffect(int flags, int stop, int effectId);

    public static native void vpCleanup();

    public static native void vpSetOutputFile(String filePath);

    public static native void vpSetCaptureVideofmt(int imgFmt, int isNeedSVQBlock, int videoWidth, int videoHeight,int videoFps);

    public static native void vpSetCaptureAudiofmt(int audioSampleHz, int audioEncChannel, int audioEncBits);

    public static native int vpStartCapture();

    public static native int vpPushVideo(int isPush, long ts, int imgFmt, int videoWidth, int videoHeight, byte[] srcVideoData, int alreadyRendered);

    public static native int vpPushAudio(int isPush, long ts, int channel, int encBits, int sampleRate, byte[] srcAudioData, int effectsId);

    public static native int vpStopCapture();

    public static native int vpGetCover(int flags, int width, int height, byte[] coverBuffer, int coverLen);

    //flag decide modify once apply
    public static native void vpModifyApply(int flags);
    public static native void vpModifyCancel(int flags);
    public static native void vpModifyApplyAbort(int flags);

    public static native int vpLoadLocalMp4(String mp4fileUrl);
    public static native int vpSetAudioRatio(int imgFmt, int isNeedSVQBlock);
    public static native int vpSetAudioOriState(int imgFmt, int isNeedSVQBlock);
	/**
	 * MP4FileInfo's fields are package-private, so only code in this package can read them.
	 */
	public static native int vpGetMp4FileInfo(VPSDKCommon.MP4FileInfo info);
    public static native int vpGetAudioFrame(int flags, int streamID, int width, int height, byte[] videoFrameBuffer, int bufferLen);
    public static native int vpGetVideoFrame(int flags, int streamID, byte[] videoFrameBuffer, int bufferLen);
}
