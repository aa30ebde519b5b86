package com.velroto.superyellowpage.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS5 padding over Base64 text, keyed by the service key; null when the key is
 * not a valid AES key or the text can't be processed.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String Encrypt(String content, String key, String iv) {
        if (content == null) {
            return null;
        }
        try {
            // Key and IV are the UTF-8 bytes of the strings. The key must encode to 16, 24 or 32
            // bytes and the IV to exactly 16, or init throws and the caller gets null.
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            // NO_WRAP gives one Base64 line without breaks, the same form Decrypt decodes.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String Decrypt(String content, String key, String iv) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, spec, new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }
}
