/*
 * Hang-up reasons; they carry no values, so their ordinals follow this order, NORMAL being 0.
 */
package com.yy.sdk.outlet;

public enum HangupReason {
    NORMAL,
    CALL_ALREADY_HANDLED,
    REMOTE_USER_OFFLINE,
    SWITCH_FAILED_WITH_PUSH_FAILED,
    HANGUP_AUTO_SWITCH_CALL,
    HANGUP_MANUAL_SWITCH_CALL
}
