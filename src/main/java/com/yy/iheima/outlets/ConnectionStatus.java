package com.yy.iheima.outlets;

/** Whether the service holds its connection to the server (linkd state 2). */
public final class ConnectionStatus {

    private ConnectionStatus() {
    }

    public static boolean isConnected() {
        // Declares no exception, unlike the outlets that need the bound service.
        return LinkdHelper.isConnected();
    }
}
