package com.yy.sdk.connection;

/**
 * Told the link state (0 disconnected, 1 connecting, 2 connected); the room list and the call log
 * implement it under their own names, and each hears the state through onConnStatChanged.
 */
public interface NetworkStateListener extends com.yy.sdk.v.NetworkStateListener {

    default void onConnectStateChanged(int state) {
    }

    default void onConnectionStateChanged(int state) {
    }

    @Override
    default void onConnStatChanged(int stat) {
        // Both hooks hear every state, the connect one first. An implementer overrides whichever
        // name it uses.
        onConnectStateChanged(stat);
        onConnectionStateChanged(stat);
    }
}
