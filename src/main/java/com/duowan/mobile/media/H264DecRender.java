package com.duowan.mobile.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.duowan.mobile.mediaproxy.PlayNotify;
import com.duowan.mobile.utils.MediaLog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Hardware H.264 decoding through MediaCodec, rendering straight into a surface. The caller first
 * pushes the stream's configuration (SPS/PPS) while IsNeedConfig answers true and then calls
 * ConfigDone; later frames are decoded and drawn. A decoder that fails leaves a marker file in the
 * given folder, and while it exists no hardware decoder is created again.
 */
public class H264DecRender {
    private static final String TAG = "H264DecRender";
    private static final String MIME = "video/avc";
    private static final String FAILURE_MARKER = "h264_hw_decode_failed";
    /**
     * Waits at most 10 ms for a free input buffer.
     */
    private static final long INPUT_TIMEOUT_US = 10000;

    private final Surface surface;
    private final PlayNotify playNotify;
    private final File failureMarker;
    private MediaCodec decoder;
    /**
     * Reset to true by every open, so the configuration is pushed again after reset.
     */
    private boolean needConfig = true;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public H264DecRender(Surface surface, PlayNotify playNotify, int width, int height, String dir) {
        this.surface = surface;
        this.playNotify = playNotify;
        // Lives in dir, so it outlasts this object and the process; while the file exists, no
        // hardware decoding happens.
        this.failureMarker = new File(dir, FAILURE_MARKER);
        open(width, height);
    }

    /**
     * Whether a hardware H.264 decoder exists on this device (Android 4.1 and later).
     */
    public static boolean IsAvailable() {
        // MediaCodec and MediaCodecList arrive with Android 4.1 (API 16).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        try {
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                // Only decoders count; an encoder for the same type does not.
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MIME.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            MediaLog.warn(TAG, "codec list not readable: %s", e.getMessage());
        }
        return false;
    }

    /** Starts over with a new picture size; the configuration must be pushed again. */
    public synchronized void reset(int width, int height) {
        // close then open: open sets needConfig again and checks the failure marker.
        close();
        open(width, height);
    }

    public synchronized boolean IsNeedConfig() {
        return needConfig;
    }

    public synchronized void ConfigDone() {
        needConfig = false;
    }

    /**
     * Queues one access unit (ts in milliseconds) and draws whatever the decoder has ready. While
     * the configuration is still needed the data is queued as codec config. Returns the time stamp
     * of the frame drawn by this call, 0 when none was ready and -1 when the decoder is missing or
     * failed. With needSignalFirstFrame the play notifier hears of the drawn frame.
     */
    public synchronized long PushFrame(byte[] data, long ts, boolean needSignalFirstFrame) {
        // decoder is null after a failed open, after a decode failure and while the marker exists.
        if (decoder == null || data == null) {
            return -1;
        }
        try {
            int inIndex = decoder.dequeueInputBuffer(INPUT_TIMEOUT_US);
            // With no free input buffer within the wait, this frame is dropped; frames already
            // decoded are still drawn.
            if (inIndex >= 0) {
                ByteBuffer input = decoder.getInputBuffers()[inIndex];
                input.clear();
                // A frame larger than the input buffer throws here and is handled as a decoder
                // failure.
                input.put(data);
                int flags = needConfig ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0;
                // ms to µs for the codec: ts 40 becomes 40000.
                decoder.queueInputBuffer(inIndex, 0, data.length, ts * 1000, flags);
            }
            long rendered = 0;
            // A timeout of 0 does not wait; the loop ends at the first answer that is neither a
            // buffer nor a change notice.
            int outIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
            while (outIndex >= 0 || outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                    || outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (outIndex >= 0) {
                    // true draws the buffer into the surface given to configure.
                    decoder.releaseOutputBuffer(outIndex, true);
                    // µs back to ms. When several frames come out in one call, the last one's time
                    // is returned.
                    rendered = bufferInfo.presentationTimeUs / 1000;
                    // Fires once for each frame drawn in this call.
                    if (needSignalFirstFrame && playNotify != null) {
                        playNotify.DrawNotify();
                    }
                }
                outIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
            }
            return rendered;
        } catch (RuntimeException e) {
            MediaLog.error(TAG, "decode failed: %s", e.getMessage());
            // Writing the marker stops this and later instances from creating a hardware decoder.
            markFailure();
            close();
            return -1;
        }
    }

    public synchronized void release() {
        close();
    }

    private void open(int width, int height) {
        needConfig = true;
        // The marker alone decides; needConfig is set even when no decoder is made.
        if (failureMarker.exists()) {
            MediaLog.warn(TAG, "hardware decoding failed before, not used");
            return;
        }
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(MIME);
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            codec.configure(format, surface, null, 0);
            codec.start();
            decoder = codec;
            MediaLog.info(TAG, "decoder started %d x %d", width, height);
        } catch (IOException | RuntimeException e) {
            MediaLog.error(TAG, "decoder not started: %s", e.getMessage());
            // A decoder that cannot start counts as a failure too and writes the marker.
            markFailure();
            decoder = null;
        }
    }

    private void close() {
        if (decoder == null) {
            return;
        }
        try {
            // A failing stop is only logged; release still runs and decoder is cleared.
            decoder.stop();
        } catch (RuntimeException e) {
            MediaLog.warn(TAG, "decoder stop failed: %s", e.getMessage());
        }
        decoder.release();
        decoder = null;
    }

    private void markFailure() {
        try {
            // An existing marker is left as it is.
            failureMarker.createNewFile();
        } catch (IOException e) {
            MediaLog.warn(TAG, "failure marker not written: %s", e.getMessage());
        }
    }
}
