package sg.bigo.xhalo.iheima.community.mediashare;

class UnreadRefreshRunnable implements Runnable {
    final ShareUnreadReceiver receiver;

    UnreadRefreshRunnable(ShareUnreadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The count is updated before the unread mark is refreshed.
        receiver.activity.updateUnreadCount();
        receiver.activity.refreshUnreadMark();
    }

}
