package com.yy.sdk.config;

import android.content.Context;
import android.provider.Settings;

import com.yy.sdk.util.BaseLogger;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's data files at rest: AES/CBC with a random IV written ahead of the data, the
 * key drawn from the package name and the device's Android id, so a file copied to another
 * device cannot be read there. Each call returns null when it fails.
 */
public class CryptoUtil {

    /**
     * Failures in encrypt and decrypt are logged under this tag and returned as null, never
     * thrown.
     */
    private static final String TAG = "lorlator-svc";
    private static final int IV_LENGTH = 16;

    CryptoUtil() {
    }

    private static SecretKeySpec key(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id leaves only the package name and the colon in the seed, so the key
        // then depends on the package alone.
        String seed = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        // AES-128: only the first 16 of the 32 SHA-256 bytes become the key.
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, k.length);
        return new SecretKeySpec(k, "AES");
    }

    public static byte[] encrypt(Context context, byte[] plain) {
        if (context == null || plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV for each call, so the same plain bytes encrypt differently each time;
            // decrypt reads the IV back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            // Layout is 16 IV bytes, then the padded ciphertext, whose length is always a multiple
            // of 16. For example, 20 plain bytes give 16 + 32 = 48 bytes.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            BaseLogger.warn(TAG, "encrypt failed", e);
            return null;
        }
    }

    public static byte[] decrypt(Context context, byte[] data) {
        // Data no longer than the IV holds no cipher block and is refused before any cipher is set
        // up.
        if (context == null || data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(data, 0, IV_LENGTH));
            // A different key usually fails the padding check and ends in the catch as null. It
            // can also yield wrong bytes with no error.
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            BaseLogger.warn(TAG, "decrypt failed", e);
            return null;
        }
    }
}
