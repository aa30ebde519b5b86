/*
 * Shows the empty-state layout when the room list becomes empty and hides it otherwise. Each
 * change also hides the progress bar.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ListVisibilityListener implements RoomSectionListAdapter.EmptyListener {
    final ChatRoomListActivity activity;

    ListVisibilityListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyChanged(boolean b) {
        // Without an empty layout nothing changes, and the progress bar stays visible as well.
        if (activity.emptyLayout != null) {
            if (b) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                activity.emptyLayout.setVisibility(View.GONE);
            }
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
