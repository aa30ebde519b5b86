package sg.bigo.sdk.call;

/**
 * Formats call ids (ssrc ids) for logs: as the unsigned 32-bit numbers they are.
 */
public final class CallIdUtils {

    private CallIdUtils() {
    }

    /** -1 gives "4294967295". */
    public static String format(int callId) {
        // The sign bit counts as value, so Integer.MIN_VALUE gives "2147483648".
        return String.valueOf(CallUtils.toUnsignedLong(callId));
    }
}
