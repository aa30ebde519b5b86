/*
 * Drives an Android MediaCodec hardware decoder for H.264 or H.265, with all codec access
 * serialized on decodeLock. open picks a codec name from the configured list by MIME type, then
 * configures and starts it. putFrame queues compressed frames without blocking, and getFrame
 * drains one output event per call. Decoded frames go to the native proxy for conversion to YV12.
 * Timestamps pass through the codec as presentation times scaled by 10000 and come back as
 * decodeSeq.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;

import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.videosdk.YYVideoJniProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Uses the buffer-array MediaCodec API (getInputBuffers and getOutputBuffers), so indexes from
 * dequeue calls index into the cached arrays below.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaCodecDecoder2 {
    MediaCodec decoder = null;
    ByteBuffer[] decodeInputBuffers = null;
    ByteBuffer[] decodeOutputBuffers = null;
    MediaFormat outputFormat = null;

    /**
     * Guards the decoder, the buffer arrays, outputFormat and mConfig, so feeding, draining,
     * reconfiguring and closing do not interleave.
     */
    Object decodeLock = new Object();
    /**
     * Stay at -1 until the first INFO_OUTPUT_FORMAT_CHANGED event in getFrame sets them from the
     * crop rectangle.
     */
    int decodedWidth = -1;
    int decodedHeight = -1;
    /**
     * Holds the last output presentation time divided by 10000, which recovers the timestamp
     * passed to putFrame.
     */
    long decodeSeq = 0;
    ByteBuffer decodedBytes = null;

    YYVideoJniProxy mProxy = null;
    CodecHelper.CodecConfig []mConfig = null;
    String mDecoderName = null;
    String mType = null;
    MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();

    public MediaCodecDecoder2(final YYVideoJniProxy proxy, final CodecHelper.CodecConfig [] config) {
        mProxy = proxy;
        mConfig = config;
    }

    public void setConfig(final CodecHelper.CodecConfig [] config) {
        synchronized (decodeLock) {
            mConfig = config;
        }
    }

    /**
     * Returns 0 once a codec is started, or -1 for an empty config, an unsupported type, no
     * matching codec or a failed start.
     */
    public int open(final int type) {
        synchronized (decodeLock) {
            if (mConfig == null || mConfig.length == 0) {
                return -1;
            }

            int res = -1;

            // 2 selects H.264, 5 selects H.265
            if (type == 2) {
                mType = "video/avc";
            } else if (type == 5) {
                mType = "video/hevc";
            } else {
                return res;
            }

            // The scan does not stop at the first match, so when several entries share the MIME
            // type, the last one wins.
            for (int i = 0; i < mConfig.length; ++i) {
                if (mConfig[i].mimeType.equals(mType)) {
                    mDecoderName = mConfig[i].codecName;
                }
            }

            Logger2.v("yy-videodecoder", "hardware decoder name " + mDecoderName);

            if (mDecoderName != null) {
                try {
                    decoder = MediaCodec.createByCodecName(mDecoderName);
                    // The 1280x720 size is only the initial configuration; the real decoded size
                    // arrives later through the output format change.
                    MediaFormat format = MediaFormat.createVideoFormat(mType, 1280,720);
                    decoder.configure(format, null, null, 0);
                    decoder.start();
                } catch (final Exception e) {
                    Logger2.w("yy-videodecoder", "failed to start hardware decoder: "
                            + mDecoderName
                            + " message: " + e.getMessage(),
                            e);
                    // Releases a codec that was created but failed to configure or start, so open
                    // leaves decoder null on failure.
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }

                    return res;
                }

                decodeInputBuffers = decoder.getInputBuffers();
                decodeOutputBuffers = decoder.getOutputBuffers();
                decodedBytes = ByteBuffer.allocateDirect(1382400);

                res = 0;
            }

            return res;
        }
    }

    public boolean isDecoderValid() {
        synchronized (decodeLock) {
            return decoder != null;
        }
    }

    /**
     * mDecoderName and mType are cleared after the lock is released, so a concurrent open could
     * see them reset.
     */
    public void close() {
        synchronized (decodeLock) {
            if (decoder != null) {
                decoder.flush();
                decoder.stop();
                decoder.release();
                decoder = null;
            }
        }
        mDecoderName = null;
        mType = null;
    }

    /**
     * Non-blocking: returns the input buffer index used, a negative value when no input buffer is
     * free, or -1 when no codec is open.
     */
    public int putFrame(final int keyFrame, final byte[] payload, final int length, final int sequence, final int timestamp) {
        synchronized (decodeLock) {
            if (decoder != null) {
                int decodeInputIndex;
                decodeInputIndex = decoder.dequeueInputBuffer(0);
                if (decodeInputIndex >= 0) {
                    final ByteBuffer buffer = decodeInputBuffers[decodeInputIndex];
                    ((Buffer) buffer).clear();
                    // The whole payload array is copied, but only the first length bytes are
                    // queued, so length must not exceed payload.length.
                    buffer.put(payload);
                    int flags = 0;
                    if (keyFrame == 1) {
                        flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    }
                    // Example: timestamp 5 becomes a presentation time of 50000 microseconds, and
                    // getFrame divides by 10000 to get 5 back.
                    decoder.queueInputBuffer(decodeInputIndex, 0, length, timestamp * 10000L, flags);
                } else {
                    Logger2.v("yy-videodecoder", "get media decoder input buffer failed!");
                }
                return decodeInputIndex;
            } else {
                Logger2.v("yy-videodecoder", "no media decoder instance!");
            }

            return -1;
        }

    }

    /**
     * Only closes the codec; no separate thread is started or stopped here.
     */
    public void stopDecodeThread() {
        close();
    }

    /**
     * Returns 0 after a buffers-changed or format-changed event, the converter's result for a
     * decoded frame, and -1 when no output is ready or at end of stream.
     */
    public int getFrame() {
        synchronized (decodeLock) {
            int res = -1;
            if (decoder != null) {
                int outputIndex;
                outputIndex = decoder.dequeueOutputBuffer(decodeInfo, 0);
                // A timeout of 0 makes dequeueOutputBuffer return INFO_TRY_AGAIN_LATER (-1) at
                // once when nothing is ready.
                if (outputIndex != -1 && (decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Logger2.v("yy-videodecoder", "decoder output buffers changed");
                        decodeOutputBuffers = decoder.getOutputBuffers();
                        res = 0;
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        outputFormat = decoder.getOutputFormat();
                        Logger2.v("yy-videodecoder", "decoder output format changed: " + outputFormat);
                        // Crop bounds are inclusive, so crop-left 0 and crop-right 1279 give a
                        // width of 1280.
                        decodedWidth = outputFormat.getInteger("crop-right") - outputFormat.getInteger("crop-left") + 1;
                        decodedHeight = outputFormat.getInteger("crop-bottom") - outputFormat.getInteger("crop-top") + 1;

                        res = 0;
                    } else {
                        long now = SystemClock.uptimeMillis();
                        int format;
                        Logger2.d("yy-videodecoder", "getFrame from decoder, out seq:"+ decodeInfo.presentationTimeUs/10000);
                        decodeSeq = decodeInfo.presentationTimeUs/10000;
                        final ByteBuffer buffer = decodeOutputBuffers[outputIndex];

                        ((Buffer) buffer).clear();

                        // Reads outputFormat, so a decoded frame relies on a format-change event
                        // having arrived in an earlier call.
                        int mCropLeft = outputFormat.getInteger("crop-left");
                        int mCropRight = outputFormat.getInteger("crop-right");
                        int mCropTop = outputFormat.getInteger("crop-top");
                        int mCropBottom = outputFormat.getInteger("crop-bottom");
                        int stride = outputFormat.getInteger(MediaFormat.KEY_STRIDE);
                        int sliced_height = outputFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);

                        format = outputFormat.getInteger("color-format");

                        if (Build.MODEL.startsWith("MI 3")) {
                            // Rounds the cropped width up to a multiple of 16 and the cropped
                            // height up to a multiple of 32. For 1280x720, (1279 & ~15) + 16 =
                            // 1280 and (719 & ~31) + 32 = 736.
                            int yStride = (((mCropRight - mCropLeft + 1) - 1) & ~15) + 16;
                            int yHeight = (((mCropBottom - mCropTop + 1) - 1) & ~31) + 32;
                            // The reported values are replaced only when they equal the 1280x720
                            // configured size and differ from the rounded sizes.
                            if (stride != yStride && stride == 1280) {
                                stride = yStride;
                            }
                            if (sliced_height != yHeight && sliced_height == 720) {
                                sliced_height = yHeight;
                            }
                        } else if (Build.MODEL.startsWith("MI NOTE Pro")) {
                            // On this model, the stride and slice height are taken from the
                            // format's width and height keys instead.
                            stride = outputFormat.getInteger("width");
                            sliced_height = outputFormat.getInteger("height");
                        }

                        // After clear(), position() is 0, so conversion starts at the beginning of
                        // the output buffer.
                        res = mProxy.yyvideo_convert2YV12(format, decodeOutputBuffers[outputIndex], buffer.position(), mCropLeft, mCropRight, mCropTop, mCropBottom, stride, sliced_height);
                        now = SystemClock.uptimeMillis() - now;
                        Logger2.d("yy-videodecoder", "yyvideo_convert2YV12, time cost:" + now);

                        // The buffer is returned without rendering, because its content has
                        // already been converted through the proxy.
                        decoder.releaseOutputBuffer(outputIndex, false);
                    }
                }
            }
            return res;
        }
    }

    /**
     * Implemented in native code, which is not part of the Java shown here.
     */
    public native void setJniObject();
}
