package sg.bigo.drarimex.sdk.util;

/**
 * Encodes a password before it leaves the device (settings screens).
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    /**
     * The encoding itself is NetworkUtil.encodePassword; this only forwards to it.
     */
    public static String encode(String password) {
        return NetworkUtil.encodePassword(password);
    }
}
