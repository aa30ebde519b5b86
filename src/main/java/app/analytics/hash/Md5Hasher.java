/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits, or null for null or
 * empty input or any failure.
 */
package app.analytics.hash;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Hasher {
    public static String md5(String s) {
        String ret = null;
        if (s != null && s.length() > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the digest of non-ASCII text
                // depends on that charset.
                byte[] bytes = s.getBytes();
                digest.update(bytes, 0, bytes.length);
                // %032x pads with leading zeros, which BigInteger would otherwise drop, so the
                // result is always 32 characters long.
                ret = String.format("%032x", new BigInteger(1, digest.digest()));
            } catch (Throwable ignored) {
            }
        }
        return ret;
    }
}
