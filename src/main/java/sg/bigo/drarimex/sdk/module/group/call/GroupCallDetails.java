package sg.bigo.drarimex.sdk.module.group.call;

/**
 * Holds why a group call ended, plus a failure code and text. The constructor always creates info,
 * but cause starts out null and must be assigned by the caller.
 */
public class GroupCallDetails {
    // Failure codes, each a distinct value shifted into the second byte
    public static class CallErrorInfo {
        /**
         * Each value keeps its number in the second byte and leaves the low byte zero. For
         * example, 110 << 8 is 28160 and 123 << 8 is 31488.
         */
        public static int code110 = 110 << 8;
        public static int code111 = 111 << 8;
        public static int code112 = 112 << 8;
        public static int code113 = 113 << 8;
        public static int code114 = 114 << 8;
        public static int code115 = 115 << 8;
        public static int code116 = 116 << 8;
        public static int code117 = 117 << 8;
        public static int code118 = 118 << 8;
        public static int code119 = 119 << 8;
        public static int code120 = 120 << 8;
        public static int code121 = 121 << 8;
        public static int code122 = 122 << 8;
        public static int code123 = 123 << 8;
    }

    public GroupCallEndCause cause;

    /**
     * FailInfo is a non-static inner class, so an instance can only be created through an
     * enclosing GroupCallDetails.
     */
    public class FailInfo {
        public int failCode;
        public String failDesc;

        public FailInfo() {
            // A non-empty default means toString always has some text, even when no description
            // was ever set.
            failDesc = " no desc ";
        }

        @Override
        public String toString() {
            // only the upper half of the code is reported
            return "failcode:" + (failCode >> 16) + ", faildesc:" + failDesc;
        }
    }

    public FailInfo info;

    public FailInfo getInfo() {
        return info;
    }

    @Override
    public String toString() {
        // This throws NullPointerException if cause was never assigned, because the constructor
        // leaves it null.
        return cause.toString() + ", " + info.toString();
    }

    public GroupCallDetails() {
        info = new FailInfo();
    }

    public enum GroupCallEndCause {
        FAILURE, HUNG_UP, BUSY
    }
}
