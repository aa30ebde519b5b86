/*
 * Password helpers: a native encrypt over password and salt bytes, and a SHA-256 digest computed
 * in Java.
 */
package sg.bigo.svcapi.util;

import java.security.MessageDigest;

import sg.bigo.svcapi.log.SvcLog;

public class PwEncryptUtil {

    public static String TAG = PwEncryptUtil.class.getSimpleName();

    public static native byte[] encrypt(byte[] pw, byte[] salt);

    static {
        // Runs on the first use of the class, so even sha256 depends on the native library
        // loading.
        System.loadLibrary("encrypt");
    }

    /**
     * Returns the 32-byte digest, or null after logging a warning if the digest fails.
     */
    public static byte[] sha256(byte[] b) {
        byte[] sha256 = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            sha256 = instance.digest(b);
        } catch (Exception e) {
            SvcLog.warn(TAG, "sha256", e);
        }
        return sha256;
    }

}
