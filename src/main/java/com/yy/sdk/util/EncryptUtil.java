package com.yy.sdk.util;

/**
 * The password as sent at log-in; the same form as at sign-up (FileUtil2.encodePassword).
 */
public final class EncryptUtil {
    private EncryptUtil() {
    }

    public static String encrypt(String password) {
        // Must stay the same encoding as at sign-up, or the two forms stop matching.
        return FileUtil2.encodePassword(password);
    }
}
