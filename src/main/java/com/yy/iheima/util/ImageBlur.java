package com.yy.iheima.util;

import android.graphics.Bitmap;

/** Blurs pictures (a blurred contact photo behind a profile). */
public final class ImageBlur {

    private ImageBlur() {
    }

    /**
     * A copy of the bitmap blurred with the given radius in pixels (three box-blur passes, close to
     * a gaussian blur); the bitmap itself is returned when the radius is below 1.
     */
    public static Bitmap blur(Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // The radius is truncated, so 2.9 blurs like 2 and anything below 1 returns the bitmap
        // itself, not a copy.
        int r = (int) radius;
        if (r < 1) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Two int buffers of w * h pixels each are held for the whole blur.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each pass blurs the rows from pixels into buffer, then the columns from buffer back into
        // pixels, so the result always ends in pixels. Three box passes come close to a gaussian.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box-blur pass along the rows (horizontal) or the columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // Channel sums of the window, kept in long.
            long a = 0;
            long red = 0;
            long green = 0;
            long blue = 0;
            // running sums over the window [i - r, i + r], edges repeated
            for (int k = -r; k <= r; k++) {
                int p = src[index(line, clamp(k, length), w, horizontal)];
                // The unsigned shift keeps alpha in 0..255; a signed shift would make every opaque
                // pixel negative.
                a += (p >>> 24);
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            // Edges are repeated by clamp, so every window holds exactly 2r + 1 pixels. For r = 2
            // each output is the sum of 5 pixels divided by 5.
            int size = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                // The average is written before the window slides, so pixel i gets the window
                // centred on i.
                dst[index(line, i, w, horizontal)] = ((int) (a / size) << 24) | ((int) (red / size) << 16)
                        | ((int) (green / size) << 8) | (int) (blue / size);
                // Sliding the window drops the pixel at i - r and adds the one at i + r + 1
                // (clamped), one step per pixel, whatever the radius.
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
