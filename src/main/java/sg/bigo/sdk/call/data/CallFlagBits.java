/*
 * Static helpers that each test one bit of an int flag word; for example isBit4Set(6) is true
 * because 6 & 4 equals 4.
 */
package sg.bigo.sdk.call.data;

public class CallFlagBits {
    public static boolean isBit8Set(int flags) {
        return (flags & 8) == 8;
    }

    public static boolean isBit1Set(int flags) {
        return (flags & 1) == 1;
    }

    public static boolean isBit2Set(int flags) {
        return (flags & 2) == 2;
    }

    public static boolean isBit4Set(int flags) {
        return (flags & 4) == 4;
    }
}
