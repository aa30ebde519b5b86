/*
 * Shows the room list's empty view when the adapter reports emptiness and hides it otherwise. It
 * does nothing before the empty view exists and changes no progress view.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class ProgressVisibilityListener implements ChatRoomListAdapter.EmptyStateListener {

    final ChatRoomListActivity activity;

    @Override
    public void onEmptyStateChanged(boolean empty) {
        if (activity.emptyView != null) {
            if (empty) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
        }
    }

    ProgressVisibilityListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
}
