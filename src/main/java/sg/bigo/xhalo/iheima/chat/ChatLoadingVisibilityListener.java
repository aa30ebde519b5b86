package sg.bigo.xhalo.iheima.chat;

import android.view.View;

/**
 * Once the chat list got its rows: the list counts as loaded, and the empty text shows when
 * there are none.
 */
class ChatLoadingVisibilityListener implements ChatHistoryAdapter.LoadingVisibilityListener {
    final ChatHistoryFragment fragment;

    ChatLoadingVisibilityListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        fragment.isLoaded = true;
        if (fragment.emptyView != null) {
            fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
