package com.velroto.superyellowpage.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Byte helpers of the offline data decoders: big-endian integers, unsigned key comparison, and
 * inflating the gzip records the decoders rebuild (header prepended, trailer possibly absent).
 */
public class BytesUtil {

    private static final int GZIP_HEADER_LENGTH = 10;

    /** The big-endian value of the bytes (at most four). */
    public static int byteArray2int(byte[] bytes) {
        return byteArray2int(bytes, 0, bytes.length);
    }

    /** The big-endian value of bytes[start..end) (at most four). */
    public static int byteArray2int(byte[] bytes, int start, int end) {
        int value = 0;
        for (int i = start; i < end; i++) {
            // Masking with 0xFF keeps a negative byte from sign-extending over the higher bits.
            // For example, {0x01, 0xFF} gives 0x01FF = 511, not -1.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** Compares two keys byte by byte as unsigned values; the shorter length decides a tie. */
    public static int compare(byte[] a, byte[] b) {
        int len = Math.min(a.length, b.length);
        for (int i = 0; i < len; i++) {
            int x = a[i] & 0xFF;
            int y = b[i] & 0xFF;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        // When one key is a prefix of the other, the shorter one sorts first. Equal length and
        // bytes give 0.
        return a.length - b.length;
    }

    /**
     * Inflates a gzip block (10-byte header, deflate data) to UTF-8 text; a missing or cut
     * trailer is ignored. Null when the data isn't deflate data.
     */
    public static String decompress(byte[] gzip) {
        // Nothing beyond the header means there is no deflate data to inflate.
        if (gzip == null || gzip.length <= GZIP_HEADER_LENGTH) {
            return null;
        }
        // nowrap=true reads raw deflate with no zlib header. The gzip header is skipped by offset
        // and the trailer is never parsed.
        Inflater inflater = new Inflater(true);
        inflater.setInput(gzip, GZIP_HEADER_LENGTH, gzip.length - GZIP_HEADER_LENGTH);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Cut data leaves the inflater waiting for input that never comes. Without this
                // break the loop would spin forever; the text inflated so far is kept.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (DataFormatException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        } finally {
            // end() frees the inflater's native memory on every path, including failures.
            inflater.end();
        }
    }
}
