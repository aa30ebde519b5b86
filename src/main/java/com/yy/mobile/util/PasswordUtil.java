package com.yy.mobile.util;

/**
 * Password rules of the change-password screens.
 */
public final class PasswordUtil {

    private PasswordUtil() {
    }

    /** True for a password made of digits only, which the account service refuses. */
    public static boolean isAllDigits(CharSequence password) {
        // Null or empty input is not all digits, so it gives false.
        return StringUtils.isAllDigits(password);
    }
}
