package sg.bigo.drarimex.sdk.util;

/**
 * Short stable names for cached files: the hex MD5 of a name.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * 32 lower-case hex characters; an empty string for a null name.
     */
    public static String hash(String name) {
        return NetworkUtil.md5(name);
    }
}
