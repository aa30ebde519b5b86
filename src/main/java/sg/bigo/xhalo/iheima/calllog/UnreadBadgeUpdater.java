package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

class UnreadBadgeUpdater implements Runnable {
    final UnreadCountUpdater outer;
	final int count;
	UnreadBadgeUpdater(UnreadCountUpdater outer,int count) {
        this.outer = outer;
        this.count = count;
    }

    @Override
    public void run() {
        // Counts above 99 show as "99+". Zero or less hides the badge.
        if (count > 0) {
            outer.fragment.chatRoomUnread.setVisibility(View.VISIBLE);
            outer.fragment.chatRoomUnread.setText(count > 99 ? "99+" : ("" + count));
        } else {
            outer.fragment.chatRoomUnread.setVisibility(View.GONE);
        }
    }
}
