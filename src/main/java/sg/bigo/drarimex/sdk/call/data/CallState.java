/*
 * Names the seven states a call can be in, from INITIATING to TERMINATED.
 */
package sg.bigo.drarimex.sdk.call.data;

public enum CallState {
    INITIATING,
    ALERTING,
    CONNECTING,
    ESTABLISHED,
    RECONNECTING,
    RINGING,
    TERMINATED,
}
