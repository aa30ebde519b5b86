package com.yy.iheima.vip;

/**
 * The answer of a pay request: 0 is success, 13 no answer in time (missed), anything else an
 * error told by the message.
 */
class PayRes {
    static final int RES_SUCCESS = 0;
    static final int RES_TIMEOUT = 13;

    int resCode;
    String message;

    boolean isSuccess() {
        return resCode == RES_SUCCESS;
    }

    boolean isMissed() {
        return resCode == RES_TIMEOUT;
    }
}
