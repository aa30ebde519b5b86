package sg.bigo.sdk.call.ip;

/**
 * Runs when the call UI has neither started nor pinged within the alive timeout, and lets the
 * manager end the call.
 */
class UiAliveTimeoutTask implements Runnable {
    final IpCallManager manager;

    UiAliveTimeoutTask(IpCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Only passes the timeout on; whether the call ends is up to onUiAliveTimeout.
        this.manager.onUiAliveTimeout();
    }
}
