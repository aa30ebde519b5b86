package com.yy.iheima.outlets;

/** Whether requests can go out: a network, a connection to the server, a bound service. */
public final class NetworkStatus {

    private NetworkStatus() {
    }

    public static boolean isAvailable() {
        return NetworkState.isAvailable();
    }

    public static boolean isConnected() {
        return NetworkState.isConnected();
    }

    /** The service is bound and connected to the server. */
    public static boolean isReady() {
        // ServiceStatus.isReady only means bound, so the link check is needed as well, and both
        // must hold.
        return ServiceStatus.isReady() && NetworkState.isConnected();
    }
}
