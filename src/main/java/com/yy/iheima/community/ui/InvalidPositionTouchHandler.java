package com.yy.iheima.community.ui;

import com.yy.iheima.widget.gridview.OptimizeGridView;

/**
 * A tap on an empty spot of a post's picture grid counts as a tap on the post row.
 */
class InvalidPositionTouchHandler implements OptimizeGridView.OnTouchInvalidPositionListener {
    final FeedItemNormalView owner;

    InvalidPositionTouchHandler(FeedItemNormalView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouchInvalidPosition(int position) {
        // The row itself is passed as the clicked view, the same as for a tap on the row.
        owner.onClick(owner);
        // Returning true consumes the touch, so the grid does nothing more with it.
        return true;
    }
}
