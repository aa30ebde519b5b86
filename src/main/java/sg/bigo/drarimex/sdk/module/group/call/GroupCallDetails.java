package sg.bigo.drarimex.sdk.module.group.call;

/**
 * Holds why a group call ended, plus a failure code and text. The constructor always creates the
 * end info, but the cause starts out null and must be assigned by the caller.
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
        /** The end reason a call statistic starts with: a normal end. */
        public static int defaultReason = ErrorCode.NORMAL;
    }

    /** The code the signalling side reports when the call screen stopped answering (118 << 8). */
    public static class Status {
        public static int code = CallErrorInfo.code118;
    }

    /**
     * Why a call ended, as the screens read it: each value is the ordinal of the matching
     * InternalGroupCall.GroupCallEnd.
     */
    public static class ErrorCode {
        public static final int NORMAL = 0;
        public static final int JOIN_GROUP_FAILED = 1;
        public static final int JOIN_GROUP_CALL_FAILED = 1;
        public static final int LOGIN_ROOM_FAILED = 1;
        public static final int JOIN_CHANNEL_FAILED = 2;
        public static final int JOIN_CHANNEL_REQ_FAILED = 2;
        public static final int MEDIA_EVENT_ERROR = 3;
        public static final int SYSTEM_CALL_IN = 4;
        public static final int KICKED = 5;
        public static final int MEDIA_DISCONNECTED = 6;
        public static final int NETWORK_CHANGED = 7;
        public static final int UI_NOT_ALIVE = 8;
        public static final int START_MEDIA_FAILED = 9;
    }

    public GroupCallEndCause endCause;

    /**
     * EndInfo is a non-static inner class, so an instance can only be created through an
     * enclosing GroupCallDetails.
     */
    public class EndInfo {
        /** One of the ErrorCode values. */
        public int reason;
        public String reasonDetail;

        public EndInfo() {
            // A non-empty default means toString always has some text, even when no description
            // was ever set.
            reasonDetail = " no desc ";
        }

        @Override
        public String toString() {
            return "reason:" + reason + ", detail:" + reasonDetail;
        }
    }

    private final EndInfo endInfo;

    public EndInfo getEndInfo() {
        return endInfo;
    }

    @Override
    public String toString() {
        // This throws NullPointerException if endCause was never assigned, because the
        // constructor leaves it null.
        return endCause.toString() + ", " + endInfo.toString();
    }

    public GroupCallDetails() {
        endInfo = new EndInfo();
    }

    public enum GroupCallEndCause {
        FAILURE, HUNG_UP, BUSY
    }
}
