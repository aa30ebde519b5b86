package sg.bigo.drarimex.sdk.util;

/**
 * Runs 500 ms after a connection came up that was not yet stable, and then tells the listeners
 * the state as it stands.
 */
final class StableCheckTask implements Runnable {
    private final NetworkReceiver receiver;

    StableCheckTask(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Sends lastConnected as it is when the task runs, not as it was when it was scheduled.
        receiver.notifyListeners(receiver.lastConnected);
    }
}
