package sg.bigo.xhalo.iheima.chatroom;

import android.widget.AbsListView;

/**
 * Scroll listener of the tab's room list: the banner stops turning while the list scrolls.
 */
class RoomScrollListener implements AbsListView.OnScrollListener {
    final ChatRoomListFragment fragment;

    RoomScrollListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.headerAdapter != null) {
            fragment.headerAdapter.setAutoScroll(scrollState == SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
