package sg.bigo.xhalo.iheima.calllog;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class CallLogScrollListener implements OnScrollListener {
    final CallLogFragment fragment;

    CallLogScrollListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The scroll state is passed on as the adapter's select mode, so avatar loading pauses
        // while the list moves.
        if (fragment.isCallLogShown()) {
            fragment.callLogAdapter.setScrollState(scrollState);
            int last = fragment.callLogAdapter.getLastVisible();
        }
        // Any scroll except idle hides the keypad.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && fragment.isKeypadShown()) {
            fragment.hideKeypad(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.isCallLogShown()) {
            // totalItemCount includes header rows the adapter lacks. With the top in view, the
            // headers take visible slots. Otherwise the first index is shifted. Example: 1 header,
            // first 0, count 5 gives range 0 to 3.
            int adjustment = totalItemCount - fragment.callLogAdapter.getCount();
            if (adjustment > 0) {
                if (firstVisibleItem == 0) {
                    visibleItemCount -= adjustment;
                } else {
                    firstVisibleItem -= adjustment;
                }
            }
            int last = ((firstVisibleItem + visibleItemCount) - 1);
            // Clamped to 0 so an empty view never reports a negative last index.
            if (last < 0) {
                last = 0;
            }
            fragment.callLogAdapter.setVisibleRange(firstVisibleItem, last);
        }
    }
}
