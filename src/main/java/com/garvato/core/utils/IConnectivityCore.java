package com.garvato.core.utils;

/**
 * Follows the device's network and tells IConnectivityClient of each change.
 */
public interface IConnectivityCore {
    enum ConnectivityState {
        /**
         * Also reported when no context is there to read the network from.
         */
        NetworkUnavailable,
        ConnectedViaWifi,
        ConnectedViaMobile,
        ConnectedViaOther
    }

    ConnectivityState getConnectivityState();
}
