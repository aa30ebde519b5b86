/*
 * Runs on the activity handler after the connection returns and fetches the room members again
 * unless the activity is finishing.
 */
package sg.bigo.xhalo.iheima.chatroom;

class NetworkRestoredRunnable implements Runnable {

    final LinkdStatListener listener;

    NetworkRestoredRunnable(LinkdStatListener statListener) {
        this.listener = statListener;
    }

    @Override
    public void run() {
        if (!this.listener.activity.isFinishing()) {
            this.listener.activity.fetchRoomMembers();
        }
    }
}
