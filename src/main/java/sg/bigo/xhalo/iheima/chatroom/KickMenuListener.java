package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.ChatRoomDialog;

/**
 * Rank list menu for a member on a mic, below the user's role: 0 kicks (after a question), 1
 * opens the profile.
 */
class KickMenuListener implements ChatRoomDialog.ChoiceDialogListener {
    final ChatRoomRanklistFragment fragment;

    KickMenuListener(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index) {
        // Index 0 asks for confirmation before kicking; it does not check for a selected seat.
        if (index == 0) {
            fragment.confirmKickSelected();
        } else if (index == 1 && fragment.selectedSeat != null) {
            fragment.openProfile(fragment.selectedSeat.maxUsers);
        }
    }
}
