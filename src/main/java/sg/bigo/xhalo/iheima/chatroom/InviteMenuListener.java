package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.ChatRoomDialog;

/**
 * Rank list menu for a member who is not on a mic: 0 invites onto a mic, 1 opens the profile.
 */
class InviteMenuListener implements ChatRoomDialog.ChoiceDialogListener {
    final ChatRoomRanklistFragment fragment;

    InviteMenuListener(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            fragment.inviteSelectedOnMic();
        } else if (index == 1 && fragment.selectedSeat != null) {
            fragment.openProfile(fragment.selectedSeat.maxUsers);
        }
    }
}
