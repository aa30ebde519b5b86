/*
 * Runnable posted by ChatRoomEventListener when a rejoin login returns a non-zero code; it exits
 * the room with exitRoom(true).
 */
package sg.bigo.xhalo.iheima.chatroom;

class RejoinOnLoginErrorTask implements Runnable {
    final ChatRoomEventListener owner;

    RejoinOnLoginErrorTask(ChatRoomEventListener master) {
        this.owner = master;
    }

    @Override
    public void run() {
        owner.fragment.exitRoom(true);
    }
}
