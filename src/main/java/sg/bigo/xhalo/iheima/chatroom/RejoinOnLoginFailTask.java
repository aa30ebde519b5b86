/*
 * Runnable posted when the first room login fails with a code other than 0, 25 or 21; it exits the
 * room with exitRoom(true).
 */
package sg.bigo.xhalo.iheima.chatroom;

class RejoinOnLoginFailTask implements Runnable {
    final ChatRoomEventListener owner;

    RejoinOnLoginFailTask(ChatRoomEventListener master) {
        this.owner = master;
    }

    @Override
    public void run() {
        owner.fragment.exitRoom(true);
    }
}
