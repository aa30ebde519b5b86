package sg.bigo.xhalo.iheima.community.mediashare;

/**
 * Posted task that updates the unread count on the receiver's activity.
 */
class RefreshTask implements Runnable {
    final UnreadChangeReceiver receiver;

    RefreshTask(UnreadChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.updateUnreadCount();
    }
}
