package sg.bigo.xhalo.iheima.chatroom;

/**
 * Enter callback of the room list tab: a changed room state redraws the list and the in-room bar.
 */
class PresenterCallback implements ChatRoomEnterController.EnterCallback {
    final ChatRoomListFragment fragment;

    PresenterCallback(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoomStateChanged() {
        // The adapter and the in-room bar stub may not exist yet, so each is checked.
        if (fragment.roomAdapter != null) {
            fragment.roomAdapter.notifyDataSetChanged();
        }
        if (fragment.inRoomStub != null) {
            fragment.updateInRoomBar();
        }
    }

    @Override
    public void onRoomEntered() {
        // Entering a room ends any running refresh.
        fragment.stopRefresh();
    }
}
