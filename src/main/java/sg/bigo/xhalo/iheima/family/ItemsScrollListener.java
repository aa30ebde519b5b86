/*
 * Keeps ItemsFragment's adapter informed of the list's scroll state and visible item range,
 * refreshing the whole list once scrolling stops.
 */
package sg.bigo.xhalo.iheima.family;

import android.widget.AbsListView;

class ItemsScrollListener implements AbsListView.OnScrollListener {
	final ItemsFragment fragment;
	ItemsScrollListener(ItemsFragment units) {
		fragment = units;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.adapter.setScrollState(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Passes the first position and the one after the last; for example, first 5 with 4
		// visible gives 5 and 9.
		fragment.adapter.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
	}
}
