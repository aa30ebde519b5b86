package sg.bigo.drarimex.sdk.util;

/**
 * Checks of the screens' own assumptions; a failed one is logged with its stack.
 */
public final class AssertUtil {

    private AssertUtil() {
    }

    /**
     * Returns the condition unchanged, so a caller can also branch on it.
     */
    public static boolean check(boolean condition) {
        return NetworkUtil.check(condition);
    }
}
