/*
 * Rotates, mirrors and converts camera frames held in byte arrays. The public methods hand the
 * arrays to native code and return the destination array, or the input array for the in-place
 * operations. The private underscore methods implement these operations in Java on the YV12
 * layout: a w*h Y plane, then two w*h/4 chroma planes starting at w*h and w*h*5/4.
 */
package com.lorlator.mobile.vpsdk;

public class VideoTransform {

    public static final boolean USE_NATIVE_CODE = true;

    public static byte[] rotate90DegreeYv12(byte[] dst, byte[] src, int width, int height) {
        nativeRotate90DegreeYv12(dst, src, width, height);
        return dst;
    }

    public static byte[] rotate180DegreeYv12(byte[] dst, byte[] src, int width, int height) {
        nativeRotate180DegreeYv12(dst, src, width, height);
        return dst;
    }

    public static byte[] rotate270DegreeYv12(byte[] dst, byte[] src, int width, int height) {
        nativeRotate270DegreeYv12(dst, src, width, height);
        return dst;
    }

    public static byte[] convertMirroredImageYv12(byte[] input, int width, int height) {
        nativeConvertMirroredImageYv12(input, width, height);
        return input;
    }

    public static byte[] convertNv21to420p(byte[] input, int width, int height) {
        nativeConvertNv21to420p(input, width, height);
        return input;
    }

    public static void convert420ptoRGB(byte[] rgb, byte[] input, int width, int height) {
        nativeConvert420ptoRGB(rgb, input, width, height);
    }

    // Rotates a YV12 frame by 270 degrees; the output is h wide and w high.
    private static byte[] _rotate270DegreeYv12(byte[] des, byte[] src, int w, int h) {
        int u_buf, v_buf;

        v_buf = w * h;
        u_buf = w * h * 5 / 4;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Output row x, column y takes source column w-1-x of row y; with w=4 the first
                // output row is the source's last column read top to bottom.
                des[x * h + y] = src[(w - 1 - x) + y * w];

                // Chroma is moved only at even x and y, so each 2x2 block of luma moves one V and
                // one U sample, indexed the same way at half size.
                if ((x % 2 == 0) && (y % 2 == 0)) {
                    des[v_buf + y / 2  + x / 2 * h / 2] = src[v_buf + w / 2 - 1 - x / 2 + y / 2 * w / 2];
                    des[u_buf + y / 2  + x / 2 * h / 2] = src[u_buf + w / 2 - 1 - x / 2 + y / 2 * w / 2];
                }
            }
        }
        return des;
    }

    // Rotates a YV12 frame by 90 degrees; the output is h wide and w high.
    private static byte[] _rotate90DegreeYv12(byte[] des, byte[] src, int w, int h) {
        int u_buf, v_buf;

        v_buf = w * h;
        u_buf = w * h * 5 / 4;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Output row x, column y takes source row h-1-y of column x; with h=2 the first
                // output row is source column 0 read from the bottom row up.
                des[x * h + y] = src[x + (h - 1 - y) * w];

                if ((x % 2 == 0) && (y % 2 == 0)) {
                    des[v_buf + y / 2  + x / 2 * h / 2] = src[v_buf + x / 2 + (h / 2 - 1 - y / 2) * w / 2];
                    des[u_buf + y / 2  + x / 2 * h / 2] = src[u_buf + x / 2 + (h / 2 - 1 - y / 2) * w / 2];
                }
            }
        }
        return des;
    }

    /*
      y：原像素点( x,y) 值输出到(w- 1- x,h- 1- y) 处。
   */
    private static byte[] _rotate180DegreeYv12(byte[] des, byte[] src, int w, int h) {
        int u_buf, v_buf;

        v_buf = w * h;
        u_buf = w * h * 5 / 4;


        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {

                des[x + y * w] = src[w - 1 - x + (h - 1 - y) * w];

                if ((x % 2 == 0) && (y % 2 == 0)) {
                    des[v_buf + x / 2 + y / 2 * w / 2] = src[v_buf + w / 2 - 1 - x / 2 + (h / 2 - 1 - y / 2) * w / 2];
                    des[u_buf + x / 2 + y / 2 * w / 2] = src[u_buf + w / 2 - 1 - x / 2 + (h / 2 - 1 - y / 2) * w / 2];
                }
            }
        }

        return des;
    }

    /**
     * Mirrors each row in place by swapping from both ends towards the middle; an odd width leaves
     * the middle pixel where it is.
     */
    private static byte[] _convertMirroredImage(byte[] input, int verticesW, int verticesH) {

        int U_BUF = verticesW * verticesH;
        int V_BUF = verticesW * verticesH * 5 / 4;

        for (int y = 0; y < verticesH; ++y) {
            for (int x = 0, j = verticesW - 1; x < j; ++x, --j) {
                byte t = input[y * verticesW + x];
                input[y * verticesW + x] = input[y * verticesW + j];
                input[y * verticesW + j] = t;
            }

            // chroma rows are mirrored once per pair of luma rows
            if (y % 2 == 0) {
                // x and j step by two in luma units and are halved for the chroma index; for width
                // 8 the pairs (0,7) and (2,5) become chroma swaps (0,3) and (1,2).
                for (int x = 0, j = verticesW - 1; x < j; x += 2, j -= 2) {
                    byte t = input[U_BUF + (y / 2) * (verticesW / 2) + x / 2];
                    input[U_BUF + (y / 2) * (verticesW / 2) + x / 2] = input[U_BUF + (y / 2) * (verticesW / 2) + j / 2];
                    input[U_BUF + (y / 2) * (verticesW / 2) + j / 2] = t;

                    t = input[V_BUF + (y / 2) * (verticesW / 2) + x / 2];
                    input[V_BUF + (y / 2) * (verticesW / 2) + x / 2] = input[V_BUF + (y / 2) * (verticesW / 2) + j / 2];
                    input[V_BUF + (y / 2) * (verticesW / 2) + j / 2] = t;
                }
            }
        }

        return input;
    }

    /**
     * Rearranges NV21 chroma, interleaved V then U after the Y plane, into planar U then V in
     * place. For a 4x2 frame the chroma bytes V0 U0 V1 U1 become U0 U1 V0 V1: V bytes are saved to
     * castArray, U bytes are packed forward, then V bytes are copied after them.
     */
    private static byte[] _convertNv21to420p(byte[] input, int frameWidth, int frameHeight) {
        int ui = frameWidth * frameHeight;
        int vi = frameWidth * frameHeight;
        byte[] castArray = new byte[frameWidth * frameHeight / 4];
        int castNum = 0;
        for (int i = 0; i < frameWidth * frameHeight / 2; i += 2) {
            castArray[castNum++] = input[vi + i];
        }
        int num_b = 0;
        // The write offset num_b always stays behind the read offset j, so no U byte is
        // overwritten before it is read.
        for (int j = 1; j < frameWidth * frameHeight / 2; j += 2) {
            input[ui + num_b++] = input[ui + j];
        }
        System.arraycopy(castArray, 0, input, ui + num_b, frameWidth * frameHeight / 4);
        return input;
    }

    /**
     * Writes three bytes per pixel in R, G, B order, so rgb needs width*height*3 bytes. Chroma is
     * read on even columns and reused for the next pixel, and (j >> 1) makes two rows share one
     * chroma row; the plane at frameSize supplies v and the one at frameSize*5/4 supplies u.
     */
    private static void _convert420ptoRGB(byte[] rgb, byte[] yuv420p, int width, int height) {
        //图片尺寸
        int frameSize = width * height;
        // 有这些字节：YYYYYYYY UU VV
        int yIndex = 0;
        int k = 0;
        int uIndex;
        int vIndex;
        int y, u, v;
        for (int j = 0; j < height; j++) {
            uIndex = frameSize + frameSize / 4 + (j >> 1) * width / 2;
            vIndex = frameSize + (j >> 1) * width / 2;
            u = 0;
            v = 0;
            for (int i = 0; i < width; i++, yIndex++) {
                y = (yuv420p[yIndex] & 0xff) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    u = (yuv420p[uIndex] & 0xff) - 128;
                    v = (yuv420p[vIndex] & 0xff) - 128;
                    vIndex++;
                    uIndex++;
                }
                // Fixed-point math scaled by 1024: clamping to 262143 keeps each channel below 256
                // after >> 10. For example a y byte of 235 with u = v = 0 gives 1192*219 = 261048,
                // so all three channels come out as 254.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * u);
                int g = (y1192 - 833 * u - 400 * v);
                int b = (y1192 + 2066 * v);
                if (r < 0) r = 0;
                else if (r > 262143) r = 262143;
                if (g < 0) g = 0;
                else if (g > 262143) g = 262143;
                if (b < 0) b = 0;
                else if (b > 262143) b = 262143;
                rgb[k++] = (byte) ((r >> 10) & 0xfF);
                rgb[k++] = (byte) ((g >> 10) & 0xfF);
                rgb[k++] = (byte) ((b >> 10) & 0xfF);
            }
        }
    }

    private static native void nativeRotate90DegreeYv12(byte[] dst, byte[] src, int w, int h);
    private static native void nativeRotate180DegreeYv12(byte[] dst, byte[] src, int w, int h);
    private static native void nativeRotate270DegreeYv12(byte[] dst, byte[] src, int w, int h);
    private static native void nativeConvertMirroredImageYv12(byte[] input, int width, int height);
    private static native void nativeConvertNv21to420p(byte[] input, int frameWidth, int frameHeight);
    private static native void nativeConvert420ptoRGB(byte[] rgb, byte[] yuv420p, int width, int height);
}
