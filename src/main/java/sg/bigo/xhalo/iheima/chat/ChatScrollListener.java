package sg.bigo.xhalo.iheima.chat;

import android.widget.AbsListView;

/**
 * Tells the chat list's adapter whether the list moves, so avatars are loaded once it rests.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatHistoryFragment fragment;

    ChatScrollListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.chatAdapter != null) {
            fragment.chatAdapter.setScrollState(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
