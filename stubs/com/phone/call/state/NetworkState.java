// Stand-in for the network-state helper bundled as com.phone.call, which no registry serves.
package com.phone.call.state;

/**
 * Whether the device has a network to call over.
 */
public final class NetworkState {
    private static final NetworkState INSTANCE = new NetworkState();

    private NetworkState() {
    }

    public static NetworkState getInstance() {
        return INSTANCE;
    }

    /** Whether an interface that is up, not the loopback and with an address exists. */
    public boolean isAvailable() {
        return com.network.core.state.NetworkState.getInstance().isConnected();
    }
}
