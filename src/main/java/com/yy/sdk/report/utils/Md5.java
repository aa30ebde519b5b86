package com.yy.sdk.report.utils;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a text (its UTF-8 bytes); the crash report keys each crash by it.
 */
public final class Md5 {
    private Md5() {
    }

    public static String encode(String text) {
        // Null in gives null out. A digest that cannot be made gives an empty string instead of an
        // exception.
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High four bits first, then low, each masked so a negative byte still gives two
                // digits. The byte 0xAB gives "ab".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
