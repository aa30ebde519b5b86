package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

/**
 * Shows the list's empty view while the room list has no rows; nothing happens without one.
 */
class RoomAdapterCallback implements ChatRoomListAdapter.EmptyStateListener {
    final ChatRoomListFragment fragment;

    RoomAdapterCallback(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // Without an empty view, the change is ignored.
        if (fragment.emptyView != null) {
            fragment.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }
}
