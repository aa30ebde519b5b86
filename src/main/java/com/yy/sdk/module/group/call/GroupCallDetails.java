package com.yy.sdk.module.group.call;

/**
 * Outcome of a group call: how it ended and, for failures, a code (one of {@link ErrorCodes},
 * the ordinal of the matching InternalGroupCall.GroupCallEnd) and a description. The call
 * screens read it as an {@link EndInfo}.
 */
public class GroupCallDetails {
    public GroupCallEndCause endCause;
    public FailInfo info = new FailInfo();

    public enum GroupCallEndCause {
        FAILURE,
        HUNG_UP,
        BUSY
    }

    /** What the call code writes when a call fails. */
    public class FailInfo {
        /** One of the ErrorCodes. */
        public int errorCode;
        public String message = " no desc ";

        @Override
        public String toString() {
            return "errorCode:" + this.errorCode + ", message:" + this.message;
        }
    }

    /** Why the call ended, as the screens read it. */
    public static class EndInfo {
        /** One of the ErrorCodes (an InternalGroupCall.GroupCallEnd ordinal). */
        public final int reason;
        public final String reasonDetail;

        EndInfo(int reason, String reasonDetail) {
            this.reason = reason;
            this.reasonDetail = reasonDetail;
        }

        @Override
        public String toString() {
            return "reason:" + reason + ", detail:" + reasonDetail;
        }
    }

    /**
     * Why a call ended: each value is the ordinal of the matching InternalGroupCall.GroupCallEnd,
     * under the names the call code uses.
     */
    public static class ErrorCodes {
        public static final int CODE_NORMAL = 0;
        /** JOIN_FAIL: the group call, the room or the media group could not be joined. */
        public static final int CODE_JOIN_GROUP_FAIL = 1;
        public static final int CODE_LOGIN_FAIL = 1;
        public static final int CODE_JOIN_MEDIA_GROUP_FAIL = 1;
        public static final int GENERAL_FAILURE = 1;
        /** CHANNEL_ERR: the media channel could not be had. */
        public static final int CODE_JOIN_MEDIA_CHANNEL_FAIL = 2;
        public static final int CODE_JOIN_MEDIA_CHANNEL_REQ_FAIL = 2;
        /** DEVICE_ERR: the recorder failed. */
        public static final int CODE_RECORDER_ERROR = 3;
        /** SYSTEM_BUSY: a phone call came in. */
        public static final int PHONE_CALL_INTERRUPTED = 4;
        /** GROUP_NO_MATCH: the user was kicked out of the group. */
        public static final int CODE_KICKED = 5;
        /** MS_DISCONNECT: the media server connection was lost. */
        public static final int CODE_MEDIA_DISCONNECT = 6;
        public static final int NETWORK_CHANGED = 7;
        /** UI_NOT_ALIVE: the call screen stopped answering. */
        public static final int UI_NOT_ALIVE = 8;
        /** START_SDK_FAIL: the media SDK could not be started. */
        public static final int CODE_START_MEDIA_SDK_FAIL = 9;
        public static final int MEDIA_SDK_FAILED = 9;
    }

    /**
     * Codes the signalling side reports, each a multiple of 256; UI_ALIVE_TIMEOUT is the one the
     * call logic uses.
     */
    public static class FailCodes {
        public static int FAIL_CODE_110 = 28160;
        public static int FAIL_CODE_111 = 28416;
        public static int FAIL_CODE_112 = 28672;
        public static int FAIL_CODE_113 = 28928;
        public static int FAIL_CODE_114 = 29184;
        public static int FAIL_CODE_115 = 29440;
        public static int FAIL_CODE_116 = 29696;
        public static int FAIL_CODE_117 = 29952;
        public static int UI_ALIVE_TIMEOUT = 30208;
        public static int FAIL_CODE_119 = 30464;
        public static int FAIL_CODE_120 = 30720;
        public static int FAIL_CODE_121 = 30976;
        public static int FAIL_CODE_122 = 31232;
        public static int FAIL_CODE_123 = 31488;
    }

    public FailInfo getInfo() {
        return this.info;
    }

    /** A snapshot of the failure for the screens. */
    public EndInfo getEndInfo() {
        return new EndInfo(this.info.errorCode, this.info.message);
    }

    @Override
    public String toString() {
        return this.endCause + ", " + this.info;
    }
}
