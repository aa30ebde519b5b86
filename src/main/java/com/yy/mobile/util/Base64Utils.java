package com.yy.mobile.util;

import android.util.Base64;

/**
 * Base64 text of bytes, with android.util.Base64 flags (NO_WRAP and so on).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encodeToString(byte[] data, int flags) {
        // Null encodes to "" instead of failing.
        return data == null ? "" : Base64.encodeToString(data, flags);
    }

    public static String encode(byte[] data, int flags) {
        return encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        // Null gives an empty array; malformed text still throws IllegalArgumentException from
        // Base64.decode.
        return text == null ? new byte[0] : Base64.decode(text, flags);
    }
}
