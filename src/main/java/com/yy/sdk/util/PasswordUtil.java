package com.yy.sdk.util;

/**
 * The password as sent at sign-up; the same form as at log-in (FileUtil2.encodePassword).
 */
public final class PasswordUtil {
    /**
     * Private, so this class is never instantiated.
     */
    private PasswordUtil() {
    }

    /**
     * Must stay the same form as log-in's, so it only delegates.
     */
    public static String encode(String password) {
        return FileUtil2.encodePassword(password);
    }
}
