package com.yy.sdk.config;

/**
 * The delayed write of the network data; NetworkData posts it after each change.
 */
final class NetworkSaveTask implements Runnable {
    final NetworkData data;

    NetworkSaveTask(NetworkData data) {
        this.data = data;
    }

    @Override
    public void run() {
        // Saves the data as it is when the task runs, not as it was when posted.
        data.saveToFile();
    }
}
