/*
 * Loads image files into memory. readFileBytes returns the raw file bytes via readStream,
 * decodeBitmap decodes a file to a Bitmap, readBitmapBytes turns that bitmap into raw pixel bytes,
 * and concatBytes joins byte arrays. Everything is held in memory at once, which is why
 * OutOfMemoryError is declared alongside IOException.
 */
package com.yy.yymeet.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collection;

public class ImageFileUtil {

    private static byte[] readStream(InputStream in) throws IOException, OutOfMemoryError {
        final int DEFAULT_BUF_SIZE = 128 * 1024;
        // Reads in 128 KiB chunks until read returns -1, so the whole stream ends up in one array.
        byte[] buf = new byte[DEFAULT_BUF_SIZE];

        ByteArrayOutputStream bos = new ByteArrayOutputStream(DEFAULT_BUF_SIZE);
        int cnt;
        while ((cnt = in.read(buf)) != -1) {
            bos.write(buf, 0, cnt);
        }

        byte[] result = bos.toByteArray();
        bos.close();
        return result;
    }

    public static byte[] readFileBytes(Context context, String path) throws IOException, OutOfMemoryError {
        InputStream is = new FileInputStream(path);
        try {
            return readStream(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * A null collection gives null and an empty one a zero-length array; for example {1,2} and {3}
     * give total 3, copied at pos 0 and then at pos 2.
     */
    public static byte[] concatBytes(Collection<byte[]> bufs) {
        byte[] result = null;
        if (bufs != null) {
            int total = 0;
            for (byte[] buf : bufs) {
                total += buf.length;
            }
            result = new byte[total];
            int pos = 0;
            for (byte[] buf : bufs) {
                System.arraycopy(buf, 0, result, pos, buf.length);
                pos += buf.length;
            }
        }
        return result;
    }

    public static Bitmap decodeBitmap(Context context, String path) throws IOException, OutOfMemoryError {
        InputStream is = null;
        try {
            is = new FileInputStream(path);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Returns null when the stream can't be decoded; a failing close is only printed, not
            // thrown.
            return BitmapFactory.decodeStream(is, null, opts);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static byte[] readBitmapBytes(Context context, String path) throws IOException, OutOfMemoryError {
        byte[] result = null;
        Bitmap bp = decodeBitmap(context, path);
        if (bp != null) {
            // getByteCount sizes the buffer to the whole pixel area; with ARGB_8888 a 100×50
            // bitmap gives 20,000 bytes.
            ByteBuffer buf = ByteBuffer.allocate(bp.getByteCount());
            bp.copyPixelsToBuffer(buf);
            result = buf.array();
            // The bitmap is recycled once copied, so only the byte array survives; a null bitmap
            // yields null.
            bp.recycle();
        }
        return result;
    }
}
