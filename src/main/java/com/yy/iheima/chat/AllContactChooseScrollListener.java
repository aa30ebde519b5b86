package com.yy.iheima.chat;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the section bar in step with the scrolled list and drops the floating letter once the
 * list rests.
 */
class AllContactChooseScrollListener implements AbsListView.OnScrollListener {
    final AllContactChooseActivity activity;

    AllContactChooseScrollListener(AllContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // floatTip may be absent. The letter stays during a drag or fling and goes only once the
        // list stops.
        if (scrollState == SCROLL_STATE_IDLE && activity.floatTip != null) {
            activity.floatTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This runs on every scroll step, so the section bar follows the list position
        // continuously.
        activity.contactAdapter.updateSectionsForList(view);
    }
}
