/*
 * Enter-controller callback for the room list. State changes redraw the adapter, and room entry
 * triggers no action here.
 */
package sg.bigo.xhalo.iheima.chatroom;

class RoomListAdapterCallback implements ChatRoomEnterController.EnterCallback {

    final ChatRoomListActivity activity;

    @Override
    public void onRoomStateChanged() {
        activity.roomListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomEntered() {

    }

    RoomListAdapterCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }

}
