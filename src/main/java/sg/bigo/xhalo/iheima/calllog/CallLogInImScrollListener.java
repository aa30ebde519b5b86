/*
 * Forwards list scroll events to the activity's adapter while it is the current one: state changes
 * set its select mode and may schedule an update, and scroll positions become a visible range of
 * adapter items.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.widget.AbsListView;

class CallLogInImScrollListener implements AbsListView.OnScrollListener {
    final CallLogInImActivity activity;

    CallLogInImScrollListener(CallLogInImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.activity.isAdapterCurrent()) {
            this.activity.adapter.setSelectMode(scrollState);
            this.activity.adapter.scheduleUpdateIfSelectMode();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.activity.isAdapterCurrent()) {
            // Leave out list rows that are not adapter items (e.g. headers)
            int extraCount = totalItemCount - this.activity.adapter.getCount();
            // With extra rows at the top, the first visible item stays 0 and the count shrinks;
            // further down, the first index shifts instead. For example, 2 extra rows with first 0
            // and count 6 give the range 0 to 3.
            if (extraCount > 0) {
                if (firstVisibleItem == 0) {
                    visibleItemCount -= extraCount;
                } else {
                    firstVisibleItem -= extraCount;
                }
            }
            int visibleEnd = (firstVisibleItem + visibleItemCount) - 1;
            if (visibleEnd < 0) {
                visibleEnd = 0;
            }
            this.activity.adapter.setVisibleRange(firstVisibleItem, visibleEnd);
        }
    }
}
