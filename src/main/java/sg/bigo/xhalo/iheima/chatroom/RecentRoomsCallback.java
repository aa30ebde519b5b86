package sg.bigo.xhalo.iheima.chatroom;

/**
 * Enter callback of the recent rooms: a changed room state redraws the list; once a room is
 * entered the loading progress goes.
 */
class RecentRoomsCallback implements ChatRoomEnterController.EnterCallback {
    final ChatRoomRecentActivity activity;

    RecentRoomsCallback(ChatRoomRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomStateChanged() {
        // The adapter reads the room state, so a redraw is enough.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomEntered() {
        activity.hideProgress();
    }
}
