package sg.bigo.xhalo.iheima.contact.filter;

import android.widget.AbsListView;

/** Scrolling the filter results hides the dial pad (the host decides how). */
final class FilterScrollListener implements AbsListView.OnScrollListener {
    final FilterContactHelper helper;

    FilterScrollListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every change into a scrolling state, whether touch or fling. A return to idle
        // tells the host nothing.
        if (scrollState != SCROLL_STATE_IDLE && helper.visibilityListener != null) {
            helper.visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
