package com.yy.iheima.chat.settings;

import com.yy.iheima.widget.gridview.OptimizeGridView;

/**
 * A touch on the grid away from the cells ends the delete mode.
 */
class GridInvalidTouchListener implements OptimizeGridView.OnTouchInvalidPositionListener {
    final GroupSettingActivity activity;

    GridInvalidTouchListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchInvalidPosition(int position) {
        // Returning true takes the touch, so leaving delete mode does nothing else.
        if (activity.memberAdapter.isDeleteMode()) {
            activity.memberAdapter.toggleDeleteMode();
            // toggleDeleteMode does not refresh the grid, so it is refreshed here.
            activity.memberAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
