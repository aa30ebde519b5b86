package sg.bigo.drarimex.sdk.util;

/**
 * Tells one network listener the connected state, on the receiver's handler.
 */
final class ListenerNotifyTask implements Runnable {
    private final NetworkReceiver receiver;
    private final NetworkReceiver.NetworkStateListener listener;
    private final boolean connected;

    ListenerNotifyTask(NetworkReceiver receiver, NetworkReceiver.NetworkStateListener listener, boolean connected) {
        this.receiver = receiver;
        this.listener = listener;
        this.connected = connected;
    }

    @Override
    public void run() {
        // Gives the state captured when the task was made, not the state at the time it runs.
        listener.onNetworkStateChanged(connected);
    }
}
