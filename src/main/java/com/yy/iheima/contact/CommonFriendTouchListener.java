package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.widget.gridview.OptimizeGridView;

/**
 * The small grid of common friends' avatars: a tap anywhere on it, on an avatar or between
 * them, does what a tap on the block around it does (open the whole list).
 */
class CommonFriendTouchListener implements OptimizeGridView.OnTouchItemListener,
        OptimizeGridView.OnTouchInvalidPositionListener {
    private final View container;

    CommonFriendTouchListener(View container) {
        this.container = container;
    }

    @Override
    public boolean onTouchItem(int position) {
        // Both touch paths return what performClick returns, so a touch counts as handled only
        // when the container has a click listener.
        return container.performClick();
    }

    @Override
    public boolean onTouchInvalidPosition(int position) {
        return container.performClick();
    }
}
