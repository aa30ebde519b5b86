package com.yy.sdk.listener;

/**
 * Told the link state, and whether the device has a network at all, for the no-connection bar.
 */
public interface NetworkStateListener extends com.yy.sdk.network.NetworkStateListener,
        sg.bigo.svcapi.NetworkStateListener {
}
