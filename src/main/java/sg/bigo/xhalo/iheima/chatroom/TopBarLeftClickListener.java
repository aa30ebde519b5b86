package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * Left button of the room list's top bar: the screen opens the room search.
 */
class TopBarLeftClickListener implements View.OnClickListener {
    final ChatRoomListFragment fragment;

    TopBarLeftClickListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity != null) {
            fragment.openSearch(activity);
        }
    }
}
