package sg.bigo.xhalo.iheima.chatroom;

/**
 * Ends the owner's dice round ten seconds after the owner rolled: the server is told the game
 * is over, so the others can no longer join it.
 */
class JoinRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    JoinRunnable(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // Only the owner ends the round, and only while diceBusy is still set.
        if (fragment.isOwner() && fragment.diceBusy) {
            fragment.leaveDiceRoom();
        }
    }
}
