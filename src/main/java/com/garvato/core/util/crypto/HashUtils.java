package com.garvato.core.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for report ids.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** The lower-case hex MD5 of the text. */
    public static String hash(String text) {
        try {
            // A null text throws NullPointerException; UTF-8 makes the same text hash alike on
            // every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask makes a negative byte print as two digits, so -1 becomes ff; 16 bytes
                // give 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
