package com.yy.sdk.network;

/**
 * Told the link state (0 disconnected, 1 connecting, 2 connected) under the name the main tabs and
 * the call manager implement.
 */
public interface NetworkStateListener extends com.yy.sdk.v.NetworkStateListener {

    void onLinkdConnStat(int stat);

    @Override
    default void onConnStatChanged(int stat) {
        // Forwards the base event, so implementers only write onLinkdConnStat.
        onLinkdConnStat(stat);
    }
}
