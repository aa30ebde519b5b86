/*
 * Ends the member list's pull-to-refresh and hides the loading view if it is visible; a null view
 * is skipped, so the task does nothing for a view that is absent.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class ProgressHideTask implements Runnable {
    final ChatRoomMemberFragmentInMoreFragment fragment;

    ProgressHideTask(ChatRoomMemberFragmentInMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.memberListView != null) {
            fragment.memberListView.onRefreshComplete();
        }
        if (fragment.loadingView != null && fragment.loadingView.getVisibility() == View.VISIBLE) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
