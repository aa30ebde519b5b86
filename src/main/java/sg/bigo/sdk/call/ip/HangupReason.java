/*
 * Enumerates four reasons a call can be hung up with.
 */
package sg.bigo.sdk.call.ip;

public enum HangupReason {
    NORMAL, CALL_ALREADY_HANDLED, REMOTE_USER_OFFLINE, HANGUP_SWITCH_CALL
}
