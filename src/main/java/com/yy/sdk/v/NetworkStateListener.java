package com.yy.sdk.v;

/**
 * Told when the state of the link changes: 0 disconnected, 1 connecting, 2 connected.
 */
public interface NetworkStateListener {
    /**
     * Only the new state is passed, never the one before it.
     */
    void onConnStatChanged(int stat);
}
