/*
 * Runs after ChatRoomListCallback's 500 ms delay. It passes Integer.MIN_VALUE to
 * setVolumeControlStream, then lets the activity update its volume control.
 */
package sg.bigo.xhalo.iheima.chatroom;

class VolumeResetRunnable implements Runnable {

    final ChatRoomListCallback owner;

    @Override
    public void run() {
        owner.activity.setVolumeControlStream(Integer.MIN_VALUE);
        owner.activity.updateVolumeControl();
    }

    VolumeResetRunnable(ChatRoomListCallback callback) {
        owner = callback;
    }

}
