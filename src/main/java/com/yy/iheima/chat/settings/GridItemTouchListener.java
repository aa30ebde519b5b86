package com.yy.iheima.chat.settings;

import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;

/**
 * In delete mode a touch on a member's cell removes that member from the group; the user's own
 * cell does nothing.
 */
class GridItemTouchListener implements OptimizeGridView.OnTouchItemListener {
    final GroupSettingActivity activity;

    GridItemTouchListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchItem(int position) {
        // Outside delete mode the touch goes on to the grid's normal handling.
        if (!activity.memberAdapter.isDeleteMode()) {
            return false;
        }
        Object item = activity.memberAdapter.getItem(position);
        // Invite and delete cells give a null item, so they kick no one.
        if (item instanceof GroupUserInfo) {
            activity.kickMember((GroupUserInfo) item);
        }
        // In delete mode every cell touch is taken, including cells that kick no one.
        return true;
    }
}
