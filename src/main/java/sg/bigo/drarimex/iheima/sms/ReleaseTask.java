package sg.bigo.drarimex.iheima.sms;

/**
 * Timeout job posted by the manager: unregisters the SMS observer, then drops all pending state
 * and the singleton.
 */
class ReleaseTask implements Runnable {
    
    final SmsInviteManager manager;

    ReleaseTask(SmsInviteManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.stopMonitoringSms();
        manager.release();
    }
}
