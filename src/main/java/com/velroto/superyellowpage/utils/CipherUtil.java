package com.velroto.superyellowpage.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signatures and file checks.
 */
public class CipherUtil {

    /**
     * The signature digest of a text: the hex MD5 of the text followed by the hex MD5 of that
     * hex (64 characters); callers send the 32-character window their request type uses.
     */
    public static String md5(String text) {
        // The second MD5 is taken over the 32 hex characters of the first as UTF-8 text, not over
        // the raw 16-byte digest.
        String first = hexMd5(bytes(text));
        return first + hexMd5(bytes(first));
    }

    /** Whether the file's hex MD5 equals the given one (case ignored); false when unreadable. */
    public static boolean checkFileMD5(String path, String md5) {
        if (path == null || md5 == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            // toHex yields lower case, so the case-insensitive compare also accepts upper-case
            // digests.
            return toHex(digest.digest()).equalsIgnoreCase(md5);
        } catch (IOException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] bytes(String text) {
        try {
            // A null text is hashed like an empty one instead of failing.
            return (text == null ? "" : text).getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this is rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    private static String hexMd5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Two digits per byte, keeping a leading zero, so the hex is always twice the digest
            // length: 32 characters for MD5.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
