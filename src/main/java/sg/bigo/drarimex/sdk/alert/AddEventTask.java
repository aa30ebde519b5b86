package sg.bigo.drarimex.sdk.alert;

/**
 * Adds an event to the manager's cache on its handler.
 */
class AddEventTask implements Runnable {
    final AlertEventManager manager;
    final AlertEvent event;

    AddEventTask(AlertEventManager manager, AlertEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        // The event enters the cache only when this task runs, not when it is created.
        manager.addAlertEvent(event);
    }
}
