/*
 * Picks a hardware H.264 encoder once when the class loads and wraps it in a synchronous encode
 * loop. The static search walks the platform codec list, keeps video/avc encoders whose names pass
 * the name filters, and stores the chosen name and color format in static fields that every
 * instance reads in Init. An instance is driven in a fixed order: Init, then DequeueInputBuffer to
 * get an index and the cleared inputTmp, then writing the frame into inputTmp, then
 * PushAndEncodeFrame, then reading outputTmp, outSize and outPts, then ReleaseOutputBuffer with
 * the returned index, and finally DeInit. The first output after Init is kept apart as the stream
 * header in spsPpsBuffer and headerLen.
 */
package com.duowan.mobile.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.duowan.mobile.utils.MediaLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H264Encoder {
    
    /**
     * check if h264 hard encoder is available
     * 
     * @return true：available，false：not available
     * */
    public static boolean IsAvailable() {
        // Returns true only when all three hold: API level 17 or later, the device manufacturer
        // equals the single name checked below (ignoring case), and the class-load search found a
        // codec name. Every other device gets false even if an encoder exists.
        int sdkVersion = Build.VERSION.SDK_INT;
        //检查小米手机有没有开启硬件编码支持
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                if (mCodecName == null) {
                    MediaLog.warn("H264Encoder", "can't find h264 encoder");
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * 忽略硬编码白名单，重新检测带硬编码手机编码器，然后更新硬编码信息
     */
    public static boolean upDateCodecIgnoreCodecWhiteList(){
        // Reruns the search with the fallback enabled, so the lowest-index eligible encoder is
        // taken when no name matches the prefix list. It overwrites the shared mCodecName, and
        // mColorFormat when a codec is found, for later Init calls on any instance; IsAvailable
        // still applies its device check.
        mCodecName = findCodecNameAndSetColorFormat(P_MIME, true);
        
        return (mCodecName != null);
    }
    /**
     * 获取当前选中的h264硬编码器
     * 
     * @return h264硬编码器名称，没有则为null
     */
    public static String getCodecName() {
        return mCodecName;
    }
    
    public H264Encoder() {
        headerLen = 0;
    }
    
    /**
     * Returns 0 once the codec is configured and started, or -1 when IsAvailable is false or any
     * step throws. bps is taken in units of 1024 bits per second, so bps 500 gives a KEY_BIT_RATE
     * of 512000. It holds the instance lock like the encode methods, so setup cannot interleave
     * with encoding.
     */
    public int Init(int width,int height,int fps,int bps) {
        //init h264_hw_encoder
        synchronized (this) {
            try {
                if (!IsAvailable()) {
                    MediaLog.warn("H264Encoder", "h264 hardware encoder is not available");
                    return -1;
                }
                MediaLog.info("H264Encoder", "Init.");
                mWidth = width;
                mHeight = height;
                mFps = fps;
                mBps = bps * 1024;
                h264enc = MediaCodec.createByCodecName(mCodecName);

                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBps);
                mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
                // Uses the format chosen by the codec search. It is 0 if no codec was ever found,
                // but IsAvailable has already returned false in that case.
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
                // The interval is in seconds, so a sync frame is requested about every 3 seconds
                // of video.
                mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
                
                h264enc.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                h264enc.start();
                // Clearing the header makes the next PushAndEncodeFrame treat its first output as
                // the codec header again, so a reinitialised encoder captures a fresh one.
                spsPpsBuffer = null;
                MediaLog.info("H264Encoder", "codec=" + mCodecName + " start success.");
                return 0;
            } catch (Exception e) {
                MediaLog.error(this, e);
                return -1;
            }
        }
        
    }
    
    /**
     * Any exception, including one from calling this before a successful Init, is only logged.
     * Calling Init again creates a new codec.
     */
    public void DeInit() {
        synchronized (this) {
            try {
                h264enc.stop();  
                h264enc.release(); 
            } catch (Exception e) {
                MediaLog.error(this, e);
            }
        }
        
    }
    

    /**
     * Refreshes both buffer arrays from the codec, then waits up to 200000 microseconds (0.2 s)
     * for a free input buffer. A non-negative result is the index to pass to PushAndEncodeFrame,
     * with inputTmp pointing at that buffer cleared to position 0 for the caller to fill. A
     * negative codec result means no buffer was free in time, and inputTmp is left as it was.
     */
    public int DequeueInputBuffer() {
        int inputIndex = 0;
        synchronized (this) {
            try {
                inputs = h264enc.getInputBuffers();
                outputs = h264enc.getOutputBuffers();
                inputIndex = h264enc.dequeueInputBuffer(200000);

                if (inputIndex >= 0) {
                    inputTmp = inputs[inputIndex];
                    inputTmp.clear();
                }    
            } catch (Exception e) {
                MediaLog.error(this, e);
            }
            return inputIndex;
        }

    }
    
    /**
     * Submits dataSize bytes from offset 0 of the filled input buffer, then polls for output
     * without waiting. It returns the index of an encoded frame, with outputTmp, outSize and
     * outPts set, which the caller must hand back through ReleaseOutputBuffer. It returns -1 when
     * no frame is ready yet, when the codec reports a buffer change or other status, or on an
     * exception.
     */
    public int PushAndEncodeFrame(int inputIndex, int dataSize, long presentationTimeUs) {
        synchronized (this) {
            try {
                h264enc.queueInputBuffer(inputIndex, 0, dataSize, presentationTimeUs, 0);

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputIndex = 0;
                // The loop only repeats after a header buffer has been consumed; any negative
                // status ends it, so a frame queued now may come out on a later call.
                while (outputIndex >= 0) {
                    outputIndex = h264enc.dequeueOutputBuffer(bufferInfo, 0);
                   
                    if (outputIndex >= 0) {
                        // The first output after Init is treated as the header rather than a
                        // frame. It is copied out and its codec buffer released at once, so it is
                        // never returned to the caller.
                        if (spsPpsBuffer == null) {
                            byte[] bb= new byte[bufferInfo.size];
                            outputs[outputIndex].get(bb);
                            // The direct buffer is 8 bytes larger than the header and its limit
                            // stays at capacity, so readers must use headerLen, not remaining(),
                            // for the valid length.
                            spsPpsBuffer = ByteBuffer.allocateDirect(8+bufferInfo.size);
                            spsPpsBuffer.put(bb);
                            spsPpsBuffer.position(0);
                            // getInt reads big-endian by default, so only data starting with the
                            // four bytes 00 00 00 01 is kept, with headerLen set to the whole
                            // output size.
                            if(spsPpsBuffer.getInt() == 0x00000001) {
                                spsPpsBuffer.position(0);
                                headerLen = bufferInfo.size;
                            } else {              
                                // Rejected data leaves spsPpsBuffer null, so the next output also
                                // takes this branch and is released without being returned.
                                spsPpsBuffer = null; 
                                headerLen = 0;
                            }
                            h264enc.releaseOutputBuffer(outputIndex, false);
                            continue;
                        } else {
                            outputTmp = outputs[outputIndex];
                            outSize = bufferInfo.size;
                            outPts = bufferInfo.presentationTimeUs;
                            return outputIndex;
                        } 
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // The cached arrays must be reread here or later indices would point into
                        // stale buffers; the negative status then ends the loop and the call
                        // returns -1.
                        inputs = h264enc.getInputBuffers();
                        outputs = h264enc.getOutputBuffers();
                    }
                }
            } catch (Exception e) {
                MediaLog.error(this, e);
                return -1;
            }
            return -1;
        }
    }
       
    /**
     * Release h264 hard encoder output buffer
     * 
     * @param index         output buffer index
     * **/   
    public void ReleaseOutputBuffer(int index) {
        // Must be called with each index PushAndEncodeFrame returned, once outputTmp has been
        // read; until then the codec cannot reuse that buffer.
        synchronized (this) {
            h264enc.releaseOutputBuffer(index, false);
        }
        
    }
    
    /**
     * Created by Init and released by DeInit; every encode method uses it under the instance lock.
     */
    MediaCodec h264enc;    
    MediaFormat mediaFormat;
    /**
     * Cached by DequeueInputBuffer and refreshed on a buffer change. PushAndEncodeFrame indexes
     * outputs, so DequeueInputBuffer must run at least once before it.
     */
    public ByteBuffer[] inputs;
    /**
     * Points at the last returned encoded frame and is valid only until that index is released.
     */
    public ByteBuffer outputTmp;
    public ByteBuffer inputTmp;
    public ByteBuffer[] outputs;
    /**
     * Holds the stream header copied from the first accepted output, positioned at 0; it is null
     * until one is accepted.
     */
    public ByteBuffer spsPpsBuffer;
    /**
     * Valid byte count in spsPpsBuffer, or 0 when none has been accepted.
     */
    public int headerLen;
    /**
     * Size of the frame in outputTmp; outPts is its presentation time in microseconds.
     */
    public int outSize;
    public long outPts;   
    int mWidth;
    int mHeight;
    int mFps;
    int mBps;
    private static final String  P_MIME = "video/avc";
    /**
     * Encoder name shared by all instances. It is set at class load from the prefix list only,
     * replaced by upDateCodecIgnoreCodecWhiteList, and null when nothing qualified.
     */
    static String mCodecName = null;
    /**
     * 0 until a codec is chosen; the search then always sets it to YUV420SemiPlanar.
     */
    static int  mColorFormat = 0;
    static int[] supportedColorFormats = {    
        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,  
        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, 
    };
    /**
     * A codec whose name starts with one of these is picked in the first pass, taking the first
     * match in search order.
     */
    private static final String[] supportedH264HwCodecPrefixes =
    {
        "OMX.IMG.", "OMX.qcom.video.", "OMX.Exynos.AVC.Encoder"
    };
    private static final String[] unSupportedH264HwCodecPrefixes =
    {        
        
    };
    
    static {
        // Runs once at class load, so IsAvailable and getCodecName reflect this first search
        // without any setup call.
        mCodecName = findCodecNameAndSetColorFormat(P_MIME, false);
    }
    
    /**
     * Returns the first entry in the codec's own video/avc color format list that also appears in
     * supportedColorFormats, or 0 when none does. The codec's order decides, not this class's
     * array.
     */
    static int getSupportedColorFormat(MediaCodecInfo ci) {
        int result = 0;
        MediaCodecInfo.CodecCapabilities cap = ci.getCapabilitiesForType(P_MIME);
        for (int supported : cap.colorFormats) {
            for (int j = 0; j < supportedColorFormats.length; j++) {
                if (supportedColorFormats[j] == supported) {
                    return supported;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Returns a codec name or null, and sets mColorFormat only when it returns a name. Encoders
     * are gathered from the highest list index down, and the first gathered name starting with a
     * supportedH264HwCodecPrefixes entry wins. Only when the flag is true is there a fallback: the
     * last gathered entry, the eligible encoder with the lowest index. Example: eligible encoders
     * at indices 1 and 3 with no prefix match are gathered as [3, 1], so index 1 is returned with
     * the flag true and null with it false.
     */
    private static String findCodecNameAndSetColorFormat(String mimeType, boolean isUseCodecWhiteList){
        // Below API 16 no search is made and the result is always null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 1.建一份编码器列表
            List<MediaCodecInfo> availableCodecs = new ArrayList<MediaCodecInfo>();
            for (int i = MediaCodecList.getCodecCount() - 1; i >= 0; i--) {
                MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
                if (!codec.isEncoder()) {
                    continue;
                }
                if (!isSupportMime(codec, mimeType)) {
                    continue;
                }

                if (isDisabledCodec(codec.getName())) {
                    continue;
                }
                
                availableCodecs.add(codec);
            }
            
            //2.选出一个可用的编码器
            for (MediaCodecInfo ci : availableCodecs) {
                //屏蔽一批已知不支持的编码器
                int ki = 0;
                for (; ki < unSupportedH264HwCodecPrefixes.length; ki++) {
                    if (ci.getName().startsWith(unSupportedH264HwCodecPrefixes[ki])) {
                        break;
                    }
                }
                
                if (ki < unSupportedH264HwCodecPrefixes.length) {
                    continue;
                }
                
                //一、查找编码器是否是手机厂家默认指定编码器
                for (int j = 0; j < supportedH264HwCodecPrefixes.length; j++) {
                    String prefix = supportedH264HwCodecPrefixes[j];
                    if (ci.getName().startsWith(prefix)) {
                        mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                        return ci.getName();
                    }
                }
            }
            
            if(!isUseCodecWhiteList){
                return null;
            }
                        
            if (availableCodecs.size() == 0) {
                return null;
            }

            //三、查找编码器是其他厂家的,取编码器列表的最后一个编码器
            MediaCodecInfo ci = availableCodecs.get(availableCodecs.size() - 1);
            mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            return ci.getName();
        }
        return null;

    }
    
     /**
     * 根据编码器的名字，判断是否要被禁用.<br>
     * 软编码器以及非OMX编码器会被禁用<br>
     */
    private static boolean isDisabledCodec(final String codecName) {
        // Names are checked case-sensitively: "OMX.vendor.avc.encoder" passes, while
        // "omx.vendor.avc" and "c2.vendor.avc" are rejected by the final test.
        return codecName.startsWith("OMX.google.")||
                codecName.startsWith("OMX.PV.")||
                codecName.startsWith("OMX.ittiam") ||
                codecName.endsWith(".sw.dec") ||
                !codecName.startsWith("OMX.");
    }

    /**
     * 给定一个编码器，判断它是否支持指定格式的编码
     */
    private static boolean isSupportMime(MediaCodecInfo info, String mimeType) {
        // Each declared type is compared ignoring case, so "VIDEO/AVC" matches "video/avc"; an
        // empty type list gives false.
        boolean isSupportVideo = false;
        String[] supportedTypes = info.getSupportedTypes();
        for (int k = 0; k < supportedTypes.length; k++) {
            // 匹配类型
            if (mimeType.equalsIgnoreCase(supportedTypes[k])) {
                isSupportVideo = true;
                break;
            }
        }
        return isSupportVideo;
    }
}
