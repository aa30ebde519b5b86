package sg.bigo.drarimex.sdk.util;

/**
 * Encrypts a new account's password before sign-up sends it.
 */
public final class PasswordUtil {

    private PasswordUtil() {
    }

    /**
     * Forwards to NetworkUtil.encryptPassword; this class adds no step of its own.
     */
    public static String encryptPassword(String password) {
        return NetworkUtil.encryptPassword(password);
    }
}
