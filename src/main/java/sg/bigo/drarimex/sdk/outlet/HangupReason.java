/*
 * Six constants; each ordinal follows declaration order, so reordering changes them.
 */
package sg.bigo.drarimex.sdk.outlet;

public enum HangupReason {
	NORMAL,
	CALL_ALREADY_HANDLED,
	REMOTE_USER_OFFLINE,
	SWITCH_FAILED_WITH_PUSH_FAILED,
	HANGUP_AUTO_SWITCH_CALL,
	HANGUP_MANUAL_SWITCH_CALL;
}
