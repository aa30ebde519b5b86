package sg.bigo.xhalo.iheima.chatroom;

/**
 * Rank list menu for a member below the user's role who is not on a mic: as InviteMenuListener
 * (0 invites onto a mic, 1 opens the profile), and 2 kicks (after a question).
 */
class InviteKickMenuListener extends InviteMenuListener {
    InviteKickMenuListener(ChatRoomRanklistFragment fragment) {
        super(fragment);
    }

    @Override
    public void onItemClick(int index) {
        // Only index 2 is handled here; every other index goes to the base menu.
        if (index == 2) {
            fragment.confirmKickSelected();
        } else {
            super.onItemClick(index);
        }
    }
}
