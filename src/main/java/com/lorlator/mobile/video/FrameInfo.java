/*
 * Mutable holder for one frame's buffer and geometry; update overwrites every field together and
 * packs width and height into two longs, each with one value in its upper 32 bits.
 */
package com.lorlator.mobile.video;

public class FrameInfo {
    public int format = 0;
    public int timestamp = 0;
    public int sliceHeight = 0;
    public int stride = 0;
    public byte[] data = null;
    public int width = 0;
    public int height = 0;
    public long packedVu = 0;
    public long packedUv = 0;

    public void update(
            int format,
            int timestamp,
            int width,
            int height,
            int yStride,
            byte[] data) {
        this.format = format;
        this.sliceHeight = this.timestamp = timestamp;
        this.stride = yStride;
        this.data = data;
        this.width = width;
        this.height = height;
        // Example: width 1280 and height 720 give 1280 in the upper half and 720 in the lower
        // half; height must be non-negative, because a negative int sign-extends over the upper
        // half.
        packedVu = (long) width << 32
                | height;
        packedUv = (long) height << 32
                | width;
    }
}
