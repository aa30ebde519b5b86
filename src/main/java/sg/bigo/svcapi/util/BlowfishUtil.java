/*
 * Blowfish encryption in CBC mode without padding. On any failure it logs the error and returns
 * null instead of throwing.
 */
package sg.bigo.svcapi.util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.svcapi.log.SvcLog;

public class BlowfishUtil {

    /**
     * value is used as the IV and must be 8 bytes long. Because no padding is added, data must be
     * a multiple of 8 bytes. The key bytes come from the platform default charset.
     */
    public static byte[] blowfishEncrypt(String key, byte[] value, byte[] data) {
        byte[] encrypted = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
            AlgorithmParameterSpec iv = new IvParameterSpec(value);
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            SvcLog.error("BlowfishCrypt", "encrypt failed", e);
        }
        return encrypted;
    }
}
