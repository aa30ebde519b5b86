/*
 * Relays list scrolling to the ranking fragment's adapter: the visible row range on every scroll
 * and the scroll state on each change.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.widget.AbsListView;

class RankingScrollListener implements AbsListView.OnScrollListener {
    final RankingListFragment fragment;
    RankingScrollListener(RankingListFragment fragment) { this.fragment = fragment; }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On reaching idle, all rows are redrawn before the adapter learns the new state.
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.adapter.notifyDataSetChanged();
        }        
        fragment.adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end index is first plus count: first row 4 with 6 visible gives 4 and 10.
        fragment.adapter.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
    }

}
