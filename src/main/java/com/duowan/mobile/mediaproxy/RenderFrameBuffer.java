package com.duowan.mobile.mediaproxy;

import com.duowan.mobile.utils.MediaLog;
import com.medialib.video.MediaLibLoader;

import java.nio.ByteBuffer;

/**
 * A frame buffer the media library renders decoded video into (ARGB, 4 bytes a pixel), added to a
 * channel session by its native context. Without the native library no buffer is made and the
 * context stays 0.
 */
public class RenderFrameBuffer {
    /** Kept for as long as the native side renders into it. */
    private ByteBuffer buffer;
    /**
     * Stays 0 when the library was not loaded.
     */
    private long context = 0L;

    public RenderFrameBuffer(int width, int height) {
        // Calling the native method without the library would throw UnsatisfiedLinkError.
        if (!MediaLibLoader.isLoaded()) {
            MediaLog.warn(this, "[call] LoadLibarary failed, RenderFrameBuffer %d x %d not created", width, height);
            return;
        }
        // Four bytes a pixel, so 640 x 360 takes 921600 bytes. The buffer is direct so native code
        // can write into it in place.
        buffer = ByteBuffer.allocateDirect(width * height * 4);
        context = CreateFrameBuffer(buffer, width, height);
        MediaLog.info(this, "[call] RenderFrameBuffer created %d x %d, context %d", width, height, context);
    }

    /** The native handle a channel session adds or removes; 0 when none was created. */
    public long getContext() {
        return context;
    }

    private native long CreateFrameBuffer(ByteBuffer buffer, int width, int height);
}
