package sg.bigo.drarimex.sdk.stat;

/**
 * Tells the callback, on the stats thread, whether the device is on wifi.
 */
class RequestWifiStateTask implements Runnable {
    final ImStatManager manager;
    final ImStatManager.StatCallback callback;

    RequestWifiStateTask(ImStatManager manager, ImStatManager.StatCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The wifi state is read when the task runs, not when it is queued.
        callback.onWifiState(manager.isWifi());
    }
}
