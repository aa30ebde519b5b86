package com.yy.sdk.module.group.call;

/**
 * Outcome of a group call: how it ended and, for failures, a code and description.
 */
public class GroupCallDetails {
    public GroupCallEndCause endCause;
    public FailInfo info = new FailInfo();

    public enum GroupCallEndCause {
        FAILURE,
        HUNG_UP,
        BUSY
    }

    public class FailInfo {
        public int failCode;
        public String failDesc = " no desc ";

        @Override
        public String toString() {
            // Only the high 16 bits of the code are printed, so a code of 28160 prints as 0.
            return "failcode:" + (this.failCode >> 16) + ", faildesc:" + this.failDesc;
        }
    }

    /**
     * Each code is a multiple of 256; UI_ALIVE_TIMEOUT is the only one used in the call logic.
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

    @Override
    public String toString() {
        // Throws a NullPointerException if endCause is still unset.
        return this.endCause.toString() + ", " + this.info.toString();
    }
}
