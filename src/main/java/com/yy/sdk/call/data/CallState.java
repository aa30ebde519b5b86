/*
 * Names the seven states a call can be reported in.
 */
package com.yy.sdk.call.data;

public enum CallState {
    INITIATING, ALERTING, CONNECTING, ESTABLISHED, RECONNECTING, RINGING, TERMINATED
}
