package com.lorlator.mobile.videosdk;

import java.nio.ByteBuffer;

/**
 * The native video library's entry points that are not tied to the engine instance (proxy
 * settings, the engine clock) and the callbacks the hardware codecs make into it.
 */
public class YYVideoJniProxy {

    /**
     * The address travels as one int and the port as a Java short, so ports above 32767 arrive as
     * negative numbers.
     */
    public static native void yyvideo_set_proxy_info(boolean isSocks5, int ipAddr, short port);

    public static native void yyvideo_set_proxy_auth_name(boolean isSocks5, String userName, String password);

    /** The native engine's clock, in ms; camera frames are stamped with it. */
    public static native long yyvideo_get_millisecond_timestamp();

    /** Converts one decoded picture to YV12 for the renderer; a negative result is an error. */
    public native int yyvideo_convert2YV12(int colorFormat, ByteBuffer picture, int offset, int cropLeft, int cropRight,
                                           int cropTop, int cropBottom, int stride, int sliceHeight);

    /**
     * Unlike the static entry points above, the encoder callbacks are instance methods and are
     * called on a proxy object.
     */
    public native void yyvideo_hardware_encoder_reset_done();

    public native void yyvideo_hardware_encoder_putframe_succeed();

    /** Hands the encoder's codec-config data (SPS/PPS) to the engine. */
    public native void yyvideo_hardware_encoder_setconfig(ByteBuffer data, int offset, int size);

    /** Hands one encoded frame to the engine; a negative result is an error. */
    public native int yyvideo_hardware_encoder_frame_ready(ByteBuffer data, int offset, int size, byte frameType);
}
