package com.garvato.core.utils;

import com.garvato.core.ICoreClient;

/**
 * Hears when the network goes away, comes back or changes kind.
 */
public interface IConnectivityClient extends ICoreClient {
    /**
     * Coming from ConnectivityCoreImpl, the two states always differ.
     */
    void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState);
}
