package com.lorlator.mobile.videosdk;

/**
 * In-place transforms of camera frames in planar YUV 4:2:0 (a Y plane, then a quarter-size U and
 * a quarter-size V plane), plus the NV21-to-planar conversion that brings camera frames into
 * that layout.
 */
final class VideoTransform {

    private VideoTransform() {
    }

    /** Flips a planar frame left to right. */
    static void mirror(byte[] frame, int width, int height) {
        mirrorPlane(frame, 0, width, height);
        int ySize = width * height;
        int cw = width / 2;
        int ch = height / 2;
        mirrorPlane(frame, ySize, cw, ch);
        mirrorPlane(frame, ySize + cw * ch, cw, ch);
    }

    /** Turns a planar frame upside down (a half turn). */
    static void rotate180(byte[] frame, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        reverse(frame, 0, ySize);
        reverse(frame, ySize, cSize);
        reverse(frame, ySize + cSize, cSize);
    }

    /**
     * Converts NV21 (Y plane, then V and U interleaved) to planar I420 (Y, U, V) in the same
     * array.
     */
    static void nv21ToI420(byte[] frame, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        byte[] vu = new byte[cSize * 2];
        System.arraycopy(frame, ySize, vu, 0, vu.length);
        for (int i = 0; i < cSize; i++) {
            frame[ySize + cSize + i] = vu[2 * i];
            frame[ySize + i] = vu[2 * i + 1];
        }
    }

    private static void mirrorPlane(byte[] frame, int offset, int width, int height) {
        for (int row = 0; row < height; row++) {
            reverse(frame, offset + row * width, width);
        }
    }

    private static void reverse(byte[] data, int offset, int length) {
        for (int i = offset, j = offset + length - 1; i < j; i++, j--) {
            byte t = data[i];
            data[i] = data[j];
            data[j] = t;
        }
    }
}
