package com.yy.iheima.outlets;

/** Whether the service is connected to the server. */
public final class ServiceConnectivity {

    private ServiceConnectivity() {
    }

    public static boolean isConnected() {
        // This means bound only; the server link is NetworkState.isConnected.
        return ServiceStatus.isConnected();
    }
}
