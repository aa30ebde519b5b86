/*
 * Names seven states a call can be in, from initiating to terminated.
 */
package sg.bigo.sdk.call.data;

public enum  CallState {
    INITIATING,
    ALERTING,
    CONNECTING,
    ESTABLISHED,
    RECONNECTING,
    RINGING,
    TERMINATED,
}
