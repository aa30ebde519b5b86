package com.yy.sdk.alert;

/**
 * Sends the cached alert events when the report delay is over.
 */
final class ReportRunnable implements Runnable {
    final AlertEventManager manager;

    ReportRunnable(AlertEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // All the reporting work is in the manager; this only triggers it.
        manager.reportAlertEvents();
    }
}
