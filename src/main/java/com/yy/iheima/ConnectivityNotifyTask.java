package com.yy.iheima;

/**
 * Tells one listener about a change of connectivity, on the receiver's handler.
 */
class ConnectivityNotifyTask implements Runnable {
    final NetworkReceiver.ConnectivityListener listener;
    /**
     * Holds the state at the time of the change, so later changes do not alter what this task
     * reports.
     */
    final boolean connected;

    ConnectivityNotifyTask(NetworkReceiver.ConnectivityListener listener, boolean connected) {
        this.listener = listener;
        this.connected = connected;
    }

    @Override
    public void run() {
        listener.onConnectivityChanged(connected);
    }
}
