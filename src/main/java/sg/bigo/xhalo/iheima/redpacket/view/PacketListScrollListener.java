/*
 * Defers adapter refreshes while the packet list scrolls: any non-idle state marks the adapter as
 * scrolling, and a return to idle schedules one DelayedAdapterRefresh 150 ms later on the
 * activity's handler.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.widget.AbsListView;

class PacketListScrollListener implements AbsListView.OnScrollListener {
    private Runnable refreshTask;
    final RedPacketDetailActivity activity;

    PacketListScrollListener(RedPacketDetailActivity activity) {
        super();
        this.activity = activity;
        refreshTask = new DelayedAdapterRefresh(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing happens until the activity has created its adapter.
        if (activity.adapter != null) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Removing before posting keeps at most one refresh pending, and a scroll that
                // resumes within 150 ms cancels it in the branch below.
                activity.handler.removeCallbacks(refreshTask);
                activity.handler.postDelayed(refreshTask, 150);
            } else {
                activity.handler.removeCallbacks(refreshTask);
                activity.adapter.setScrolling(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
