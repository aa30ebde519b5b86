package com.yy.sdk.service;

/**
 * Told the link state (0 disconnected, 1 connecting, 2 connected) under the name the chat screens
 * implement.
 */
public interface LinkdConnStatListener extends com.yy.sdk.network.NetworkStateListener {
}
