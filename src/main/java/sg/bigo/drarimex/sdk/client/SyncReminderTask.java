package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Debug mode only: 30 s after the link came up, logs how far the message sync got.
 */
class SyncReminderTask implements Runnable {
    final YYClient client;

    SyncReminderTask(YYClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // This only reads state and logs it. Running it late, early or twice changes nothing.
        AppLog.i("xhalo-biz", "sync state: linkd connected=" + client.svcClient.isConnected()
                + ", offline done=" + client.contactManager.isOfflineDone()
                + ", pending=" + client.contactManager.getPendingCount()
                + ", sync enabled=" + client.contactManager.isSyncEnabled());
    }
}
