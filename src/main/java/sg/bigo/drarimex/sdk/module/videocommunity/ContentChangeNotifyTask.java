package sg.bigo.drarimex.sdk.module.videocommunity;

import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.ContentChangeWrapper;

/**
 * Runs on the database thread with a notice pushed by the community server (a like, comment or
 * follow): counts it as unread, both for the community tab and for the chat list, stamps it with
 * the notice's time and tells the screens.
 */
class ContentChangeNotifyTask implements Runnable {
    final VideoCommunityManagerImpl manager;
    final ContentChangeWrapper notice;

    ContentChangeNotifyTask(VideoCommunityManagerImpl manager, ContentChangeWrapper notice) {
        this.manager = manager;
        this.notice = notice;
    }

    @Override
    public void run() {
        long ts = notice.event != null ? notice.event.timestamp : System.currentTimeMillis();
        manager.saveUnreadState(manager.readUnreadCount() + 1, manager.getUnreadForChat() + 1, ts);
    }
}
