package com.yy.iheima.vip;

/**
 * The answer of a pay request: 0 is success, 13 no answer in time (missed), anything else an
 * error told by the message.
 */
public class PayRes {
    public static final int RES_SUCCESS = 0;
    public static final int RES_TIMEOUT = 13;

    public int resCode;
    public String message;

    /**
     * Only 0 is success. A timeout (13) is false here and true in isMissed().
     */
    public boolean isSuccess() {
        return resCode == RES_SUCCESS;
    }

    public boolean isMissed() {
        return resCode == RES_TIMEOUT;
    }
}
