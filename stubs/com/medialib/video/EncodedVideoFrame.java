// Stand-in for the Java side of the native media library (com.medialib.video), which no registry serves: its native code is absent, so the library reports itself not loaded.
package com.medialib.video;

/**
 * One encoded video frame to push into a live stream.
 */
public class EncodedVideoFrame {
    public byte[] frameData;
    public int frameType;
    public int pts;
    public int dts;
    public int encodeType;
}
