package sg.bigo.xhalo.iheima.find;

import android.view.View;

/**
 * Refreshes every row's unread mark from the manager's click record without rebuilding the rows.
 */
class UnreadMarkUpdater implements Runnable {
    final FindFragment.AdDataListener listener;

    UnreadMarkUpdater(FindFragment.AdDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        for (int j = 0; j < listener.fragment.adContainer.getChildCount(); ++j) {
            View v = listener.fragment.adContainer.getChildAt(j);
            // Children without a holder tag are skipped; an entry with no item is shown as read.
            FindFragment.ActivityEntryHolder h = (FindFragment.ActivityEntryHolder) v.getTag();
            if (listener.fragment.adManager != null && h != null) {
                if (h.item != null && !listener.fragment.adManager.isDiscoverClicked(h.item.id)) {
                    h.unreadMark.setVisibility(View.VISIBLE);
                } else {
                    h.unreadMark.setVisibility(View.GONE);

                }
            }
        }
    }
}
