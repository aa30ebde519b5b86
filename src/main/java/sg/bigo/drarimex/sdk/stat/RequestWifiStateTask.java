package sg.bigo.drarimex.sdk.stat;

/**
 * Tells the callback, on the stats thread, whether the device is on wifi.
 */
class RequestWifiStateTask implements Runnable {
    final StatManager2 manager;
    final StatManager2.StatCallback callback;

    RequestWifiStateTask(StatManager2 manager, StatManager2.StatCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The wifi state is read when the task runs, not when it was made.
        callback.onWifiState(manager.isWifi());
    }
}
