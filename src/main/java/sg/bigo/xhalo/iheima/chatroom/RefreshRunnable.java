/*
 * Posted task that asks the activity to fetch the room members again, with no finishing check.
 */
package sg.bigo.xhalo.iheima.chatroom;

class RefreshRunnable implements Runnable {

    final ChatRoomActivity activity;

    RefreshRunnable(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        this.activity.fetchRoomMembers();
    }
}
