package com.yy.iheima.chat.call;

/**
 * Ends a chat room invitation nobody answered in time: its notification, ringtone and listener
 * are released.
 */
class ReleaseResourcesTask implements Runnable {
    final CallManager manager;

    ReleaseResourcesTask(CallManager m) {
        manager = m;
    }

    @Override
    public void run() {
        manager.clearInviteNotification(true);
        manager.cancelInviteDelay();
    }

}
