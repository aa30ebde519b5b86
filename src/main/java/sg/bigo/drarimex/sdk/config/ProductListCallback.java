package sg.bigo.drarimex.sdk.config;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Encrypts the account files the service keeps (user data, network data, reception data) with a
 * key bound to this app on this device: AES-CBC, the random IV written before the data.
 */
public final class ProductListCallback {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private ProductListCallback() {
    }

    /**
     * The key is the first 16 bytes of SHA-256 over "package:ANDROID_ID", so AES-128. A null
     * ANDROID_ID gives the seed "package:". If the package name or ANDROID_ID changes, older files
     * stop decrypting and decrypt returns null.
     */
    private static SecretKeySpec key(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(Charset.forName("UTF-8")));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * The encrypted data, or null when it can't be encrypted.
     */
    public static byte[] encrypt(Context context, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // A fresh IV per call makes equal data encrypt differently. It must stay at bytes 0 to
            // 15, because decrypt reads it from there.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            // For example, 20 bytes of data pad to 32, giving 16 + 32 = 48 bytes.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            AppLog.w("lorlator-svc-xhalo", "encrypt failed", e);
            return null;
        }
    }

    /**
     * The plain data, or null when the input is not data this device encrypted.
     */
    public static byte[] decrypt(Context context, byte[] data) {
        // Padding always adds at least one block, so real output is at least 32 bytes. 16 bytes or
        // fewer can't hold a body.
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(data, 0, IV_LENGTH));
            // A wrong key usually fails the padding check and ends in the catch, which returns
            // null.
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            AppLog.w("lorlator-svc-xhalo", "decrypt failed", e);
            return null;
        }
    }
}
