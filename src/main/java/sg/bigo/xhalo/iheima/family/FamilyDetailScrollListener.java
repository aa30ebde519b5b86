/*
 * Tracks scrolling of the family member list to tell the member adapter when it is moving and
 * which rows are near the screen. Any non-idle state cancels a pending idle task and marks the
 * adapter scrolling; going idle schedules ScrollIdleTask 150 ms later, and removing it first keeps
 * only one pending.
 */
package sg.bigo.xhalo.iheima.family;

import android.widget.AbsListView;

class FamilyDetailScrollListener implements AbsListView.OnScrollListener {
    final FamilyDetailInfoActivity activity;
    private Runnable scrollIdleTask;

    FamilyDetailScrollListener(FamilyDetailInfoActivity activity) {
        this.activity = activity;
        this.scrollIdleTask = new ScrollIdleTask(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.memberAdapter != null) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                activity.handler.removeCallbacks(scrollIdleTask);
                activity.handler.postDelayed(scrollIdleTask, 150);
            } else {
                activity.handler.removeCallbacks(scrollIdleTask);
                activity.memberAdapter.setScrolling(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.memberAdapter != null) {
            // The range reaches one screenful before and after the visible rows: with first item
            // 10 and 5 visible it is 5 to 15.
            activity.memberAdapter.updateVisibleRange(firstVisibleItem - visibleItemCount, firstVisibleItem + visibleItemCount);
        }
    }
}
