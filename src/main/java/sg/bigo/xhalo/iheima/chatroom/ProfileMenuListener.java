package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.ChatRoomDialog;

/**
 * Rank list menu with only the profile item.
 */
class ProfileMenuListener implements ChatRoomDialog.ChoiceDialogListener {
    final ChatRoomRanklistFragment fragment;
    final int uid;

    ProfileMenuListener(ChatRoomRanklistFragment fragment, int uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public void onItemClick(int index) {
        // Only index 0 exists. The uid is fixed when the menu is built.
        if (index == 0) {
            fragment.openProfile(uid);
        }
    }
}
