package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

/**
 * Shows the fragment's rank list: the rows, or the empty text once loaded with nothing in it.
 */
class UpdateUiRunnable implements Runnable {
    final ChatRoomRanklistFragment fragment;

    UpdateUiRunnable(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter == null || fragment.getActivity() == null) {
            return;
        }
        fragment.adapter.setItems(fragment.rankList);
        fragment.progressBar.setVisibility(View.GONE);
        boolean empty = fragment.rankList.isEmpty();
        fragment.emptyView.setVisibility(fragment.loaded && empty ? View.VISIBLE : View.GONE);
        fragment.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
